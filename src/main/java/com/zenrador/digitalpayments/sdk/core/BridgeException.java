/*
 * Defines a checked exception that carries a message and an optional cause, plus a static helper
 * that renders any exception's full stack trace as text.
 */
package com.zenrador.digitalpayments.sdk.core;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BridgeException extends Exception {
    public BridgeException(String message) {
        super(message);
    }

    public BridgeException(String message, Throwable cause) {
        super(message, cause);
    }

    public static String formatStackTrace(Exception ex) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            ex.printStackTrace(pw);
            return sw.getBuffer().toString();
        } catch (Exception exception) {
            Log.e("Zelle getStackTrace", "Unexpected Exception", exception);
            return ex.getMessage();
        }
    }
}
