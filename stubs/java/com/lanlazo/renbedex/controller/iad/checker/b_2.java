// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.controller.iad.checker;

import android.content.Context;

/** Injection checker of the IAD bundle: n() tells whether a hooking framework is loaded. */
public final class b_2 {
    private static final String[] HOOK_CLASSES = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS$2"};

    public b_2(Context context) {
    }

    public final boolean n() {
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name, false, b_2.class.getClassLoader());
                return true;
            } catch (ClassNotFoundException e) {
                // not present
            }
        }
        return false;
    }
}
