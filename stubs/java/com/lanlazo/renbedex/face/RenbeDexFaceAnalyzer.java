// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.face;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.internal.LicenseCheck;

import java.util.List;

/**
 * Face analysis of one frame. The licence is checked first; the vendor's native face model is not
 * here either, so every frame gives a Failure.
 */
public final class RenbeDexFaceAnalyzer {
    private final boolean licensed;

    public RenbeDexFaceAnalyzer(RenbeDexSettings.Analysis.Face settings, String license) {
        this.licensed = LicenseCheck.isLicensed(license, "face");
    }

    public final Result analyze(Frame frame) {
        return new Result.Failure(licensed ? "Face model not available" : "License");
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
            public enum FaceCheck {
                IS_FACE_FOUND, IS_SINGLE_FACE_DETECTED, IS_FACE_WITHIN_MAX_ANGLE, IS_FACE_WITHIN_MIN_FILL, IS_FACE_WITHIN_MIN_PADDING, IS_WITH_EYES_OPEN
            }

            /** Image-quality values of the face region. */
            public static final class FaceIqasResult {
                private final float sharpness;

                public FaceIqasResult(float sharpness) {
                    this.sharpness = sharpness;
                }

                public final float getSharpness() {
                    return sharpness;
                }
            }

            private final List<FaceCheck> passedFaceChecks;
            private final int[][] faceBoundingBox;
            private final boolean licenseExpired;
            private final FaceIqasResult faceIqasResult;

            public Processed(List<FaceCheck> passedFaceChecks, int[][] faceBoundingBox, boolean licenseExpired, FaceIqasResult faceIqasResult) {
                this.passedFaceChecks = passedFaceChecks;
                this.faceBoundingBox = faceBoundingBox;
                this.licenseExpired = licenseExpired;
                this.faceIqasResult = faceIqasResult;
            }

            public final List<FaceCheck> getPassedFaceChecks() {
                return passedFaceChecks;
            }

            public final int[][] getFaceBoundingBox() {
                return faceBoundingBox;
            }

            public final boolean getLicenseExpired() {
                return licenseExpired;
            }

            public final FaceIqasResult getFaceIqasResult() {
                return faceIqasResult;
            }
        }
    }
}
