package com.lanlazo.renbedex.core.internal;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

/**
 * Internal wrapper for the native portion of the licensing library.
 * Handles loading the library and accessing the native methods.
 */
public final class LicensingNativeWrapper {

    /**
     * Loads the native library.
     */
    public final boolean loadNativeLibrary() {
        try {
            // Returns false instead of throwing when the library is missing; the native checks
            // below throw UnsatisfiedLinkError if called before a successful load.
            System.loadLibrary("renbedexLicenseVerifier");
            return true;
        } catch (UnsatisfiedLinkError ex) {
            Log.e("LicensingInternal", "Unable to load licensing library", ex);
            return false;
        }
    }

    public final boolean isLicenseExpired(String license) {
        Intrinsics.checkNotNullParameter(license, "license");
        return checkIsExpired(license);
    }

    public final boolean isFeatureLicensed(String license, String featureName) {
        Intrinsics.checkNotNullParameter(license, "license");
        Intrinsics.checkNotNullParameter(featureName, "featureName");
        // Both arguments are rejected when null before they reach native code.
        return checkLicense(license, featureName);
    }

    private final native boolean checkIsExpired(String license);

    private final native boolean checkLicense(String license, String featureName);
}
