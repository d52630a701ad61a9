// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.controller;

import com.lanlazo.renbedex.barcode.RenbeDexBarcodeAnalyzer;
import com.lanlazo.renbedex.core.Barcode;
import com.lanlazo.renbedex.core.DocumentClassification;
import com.lanlazo.renbedex.core.DocumentExtraction;
import com.lanlazo.renbedex.core.RenbeDexMibiData;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.detector.RenbeDexDocumentDetector;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

import java.util.List;

/** Capture controller types: its errors (b_2, carried by ControllerException) and results (d_2). */
public final class RenbeDexController {
    private RenbeDexController() {
    }

    /** What a controller failure carries. */
    public abstract static class ControllerData {
        private final String reason;

        protected ControllerData(String reason) {
            this.reason = reason;
        }

        public final String getReason() {
            return reason;
        }
    }

    /** Analyzer failures. */
    public abstract static class b_2 extends ControllerData {
        private b_2(String reason) {
            super(reason);
        }

        /** Barcode analyzer failure. */
        public static final class b_3 extends b_2 {
            public b_3(RenbeDexBarcodeAnalyzer.Result.Failure failure) {
                super(failure.getReason());
            }
        }

        /** Document detector failure. */
        public static final class f_2 extends b_2 {
            public f_2(RenbeDexDocumentDetector.Result.Failure failure) {
                super(failure.getReason());
            }
        }

        /** Face analyzer failure. */
        public static final class g_2 extends b_2 {
            public g_2(RenbeDexFaceAnalyzer.Result.Failure failure) {
                super(failure.getReason());
            }
        }
    }

    /** Controller results: the captured JPEG and what was found on it. */
    public abstract static class d_2 {
        private d_2() {
        }

        /** Barcode result: b() JPEG, a() barcode, f() warnings, d() diagnostics, c() licence expired, e() rts. */
        public static final class a_2 extends d_2 {
            private final byte[] jpeg;
            private final Barcode barcode;
            private final List<UserAction> warnings;
            private final RenbeDexMibiData mibiData;
            private final boolean licenseExpired;
            private final String rts;

            public a_2(byte[] jpeg, Barcode barcode, List<UserAction> warnings, RenbeDexMibiData mibiData, boolean licenseExpired, String rts) {
                this.jpeg = jpeg;
                this.barcode = barcode;
                this.warnings = warnings;
                this.mibiData = mibiData;
                this.licenseExpired = licenseExpired;
                this.rts = rts;
            }

            public final Barcode a() {
                return barcode;
            }

            public final byte[] b() {
                return jpeg;
            }

            public final boolean c() {
                return licenseExpired;
            }

            public final RenbeDexMibiData d() {
                return mibiData;
            }

            public final String e() {
                return rts;
            }

            public final List<UserAction> f() {
                return warnings;
            }
        }

        /** Document result: d() JPEG, c() extraction, b() classification, a() barcode, h() warnings, f() diagnostics, e() licence expired, g() rts. */
        public static final class b_2 extends d_2 {
            private final byte[] jpeg;
            private final DocumentExtraction extraction;
            private final DocumentClassification classification;
            private final Barcode barcode;
            private final List<UserAction> warnings;
            private final RenbeDexMibiData mibiData;
            private final boolean licenseExpired;
            private final String rts;

            public b_2(byte[] jpeg, DocumentExtraction extraction, DocumentClassification classification, Barcode barcode, List<UserAction> warnings, RenbeDexMibiData mibiData, boolean licenseExpired, String rts) {
                this.jpeg = jpeg;
                this.extraction = extraction;
                this.classification = classification;
                this.barcode = barcode;
                this.warnings = warnings;
                this.mibiData = mibiData;
                this.licenseExpired = licenseExpired;
                this.rts = rts;
            }

            public final Barcode a() {
                return barcode;
            }

            public final DocumentClassification b() {
                return classification;
            }

            public final DocumentExtraction c() {
                return extraction;
            }

            public final byte[] d() {
                return jpeg;
            }

            public final boolean e() {
                return licenseExpired;
            }

            public final RenbeDexMibiData f() {
                return mibiData;
            }

            public final String g() {
                return rts;
            }

            public final List<UserAction> h() {
                return warnings;
            }
        }

        /** Face result: b() JPEG, f() warnings, d() diagnostics, c() licence expired, e() rts, a() AI-based rts. */
        public static final class c_2 extends d_2 {
            private final byte[] jpeg;
            private final List<UserAction> warnings;
            private final RenbeDexMibiData mibiData;
            private final boolean licenseExpired;
            private final String rts;
            private final byte[] aiBasedRts;

            public c_2(byte[] jpeg, List<UserAction> warnings, RenbeDexMibiData mibiData, boolean licenseExpired, String rts, byte[] aiBasedRts) {
                this.jpeg = jpeg;
                this.warnings = warnings;
                this.mibiData = mibiData;
                this.licenseExpired = licenseExpired;
                this.rts = rts;
                this.aiBasedRts = aiBasedRts;
            }

            public final byte[] a() {
                return aiBasedRts;
            }

            public final byte[] b() {
                return jpeg;
            }

            public final boolean c() {
                return licenseExpired;
            }

            public final RenbeDexMibiData d() {
                return mibiData;
            }

            public final String e() {
                return rts;
            }

            public final List<UserAction> f() {
                return warnings;
            }
        }
    }
}
