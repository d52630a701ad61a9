/*
 * Checked exception type whose four constructors each pass their optional message and cause
 * unchanged to Exception.
 */
package net.zenlario.android.service;

public class BrokerException extends Exception {
    public BrokerException() {
    }

    public BrokerException(String message) {
        super(message);
    }

    public BrokerException(String message, Throwable cause) {
        super(message, cause);
    }

    public BrokerException(Throwable cause) {
        super(cause);
    }
}
