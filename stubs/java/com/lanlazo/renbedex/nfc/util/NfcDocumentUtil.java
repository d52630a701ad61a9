// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.nfc.util;

import android.content.Context;

import com.lanlazo.renbedex.core.Mrz;

/**
 * Which cover of a passport holds its chip. The vendor looks the issuing country up in its own
 * table; that table is not here and the MRZ does not say where the chip is, so the answer is
 * UNKNOWN (the app then shows its generic passport instructions).
 */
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
