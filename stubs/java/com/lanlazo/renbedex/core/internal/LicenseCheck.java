// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core.internal;

/**
 * The licence gate every stand-in analyser passes through: the vendor's native verifier must load
 * and accept the licence for the feature. Without that library no licence is accepted.
 */
public final class LicenseCheck {
    private LicenseCheck() {
    }

    public static boolean isLicensed(String license, String featureName) {
        if (license == null || license.isEmpty()) {
            return false;
        }
        LicensingNativeWrapper wrapper = new LicensingNativeWrapper();
        return wrapper.loadNativeLibrary() && wrapper.isFeatureLicensed(license, featureName) && !wrapper.isLicenseExpired(license);
    }
}
