// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.detector;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.internal.LicenseCheck;

import java.util.List;

/**
 * Finds machine readable zones inside the document corners. The licence is checked first; the
 * vendor's native detection model is not here either, so every frame gives a Failure.
 */
public final class RenbeDexDocumentDetector {
    public enum DetectorType {
        MRZ_DETECTOR
    }

    public enum Detections {
        MRZ_3LINE, MRZ_1LINE
    }

    private final boolean licensed;

    public RenbeDexDocumentDetector(String license, DetectorType[] types) {
        this.licensed = LicenseCheck.isLicensed(license, "detector");
    }

    public final Result findDetections(Frame frame, int[][] fourCorners, int orientation) {
        return new Result.Failure(licensed ? "Detection model not available" : "License");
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
            private final List<Detections> detections;

            public Processed(List<Detections> detections) {
                this.detections = detections;
            }

            public final List<Detections> getDetections() {
                return detections;
            }
        }
    }
}
