// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.nfc.util;

import android.content.Context;

import com.lanlazo.renbedex.core.Mrz;

/** Which cover of a passport holds its chip (by issuing country; no table is known here). */
public final class NfcDocumentUtil {
    public enum ChipLocation {
        FRONT, BACK, UNKNOWN
    }

    private NfcDocumentUtil() {
    }

    public static ChipLocation getNfcDocumentChipLocation(Context context, Mrz mrz) {
        return ChipLocation.UNKNOWN;
    }
}
