// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.barcode;

import android.content.Context;

import com.lanlazo.renbedex.core.Barcode;
import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.internal.LicenseCheck;

/**
 * Barcode analysis of one frame. The licence is checked first; the vendor's native barcode reader
 * is not here either, so every frame gives a Failure.
 */
public final class RenbeDexBarcodeAnalyzer {
    private final boolean licensed;

    public RenbeDexBarcodeAnalyzer(Context context, RenbeDexSettings.Analysis.Barcode settings, String license) {
        this.licensed = LicenseCheck.isLicensed(license, "barcode");
    }

    public final Result analyze(Frame frame) {
        return new Result.Failure(licensed ? "Barcode reader not available" : "License");
    }

    public final void release() {
    }

    public abstract static class Result {
        private Result() {
        }

        public static final class Failure extends Result {
            private final String reason;

            public Failure(String reason) {
                this.reason = reason;
            }

            public final String getReason() {
                return reason;
            }
        }

        public static final class Processed extends Result {
            private final Barcode barcode;
            private final boolean licenseExpired;

            public Processed(Barcode barcode, boolean licenseExpired) {
                this.barcode = barcode;
                this.licenseExpired = licenseExpired;
            }

            public final Barcode getBarcode() {
                return barcode;
            }

            public final boolean getLicenseExpired() {
                return licenseExpired;
            }
        }
    }
}
