// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.nfc.util;

import android.content.Context;
import android.nfc.NfcAdapter;

/** Where the phone's NFC antenna sits (the vendor keeps a per-model table; none is known here). */
public final class NfcDeviceAntennaUtil {
    public enum Location {
        TOP, MIDDLE, BOTTOM, UNKNOWN, UNAVAILABLE
    }

    private NfcDeviceAntennaUtil() {
    }

    public static Location getNfcAntennaLocation(Context context) {
        return NfcAdapter.getDefaultAdapter(context) == null ? Location.UNAVAILABLE : Location.UNKNOWN;
    }
}
