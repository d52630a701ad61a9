// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex document analysis, vendor artifact not served): only the members the code calls.
package document.iqa;

import android.graphics.Point;

/** Quality checks of a document frame and their measured values. */
public final class QualityModel {
    private QualityModel() {
    }

    public static final class Checks {
        private Checks() {
        }

        public static final class Check {
            private Check() {
            }

            public enum CheckCode {
                IS_WITHIN_MIN_FOUR_CORNER_CONFIDENCE, IS_WITHIN_MIN_EXTRACTION_CONFIDENCE, IS_WITHIN_MIN_SHARPNESS,
                IS_WITHIN_MIN_BRIGHTNESS, IS_WITHIN_MAX_BRIGHTNESS, IS_WITHIN_MIN_PADDING, IS_WITHIN_MIN_HORIZONTAL_FILL,
                IS_WITHIN_MAX_SKEW_ANGLE, IS_WITHIN_MAX_ROTATION_ANGLE, IS_WITHIN_MAX_BUSY_BACKGROUND, IS_WITHIN_MIN_CONTRAST,
                IS_CORRECT_DOCUMENT, IS_WITHIN_MAX_GLARE
            }

            public static final class Metrics {
                public final int brightness;
                public final int sharpness;
                public final int fourCornerConfidence;
                public final int skewAngle;
                public final int rotationAngle;
                public final int horizontalFill;
                public final int padding;
                public final int noGlareConfidence;
                public final int solidBackgroundConfidence;
                public final int contrastConfidence;
                public final int mrzConfidence;
                public final Point[] fourCorners;
                public final Point[] documentBoundingBox;
                public final Point[] glareBoundingBox;

                public Metrics(int brightness, int sharpness, int fourCornerConfidence, int skewAngle, int rotationAngle, int horizontalFill, int padding,
                        int noGlareConfidence, int solidBackgroundConfidence, int contrastConfidence, int mrzConfidence,
                        Point[] fourCorners, Point[] documentBoundingBox, Point[] glareBoundingBox) {
                    this.brightness = brightness;
                    this.sharpness = sharpness;
                    this.fourCornerConfidence = fourCornerConfidence;
                    this.skewAngle = skewAngle;
                    this.rotationAngle = rotationAngle;
                    this.horizontalFill = horizontalFill;
                    this.padding = padding;
                    this.noGlareConfidence = noGlareConfidence;
                    this.solidBackgroundConfidence = solidBackgroundConfidence;
                    this.contrastConfidence = contrastConfidence;
                    this.mrzConfidence = mrzConfidence;
                    this.fourCorners = fourCorners;
                    this.documentBoundingBox = documentBoundingBox;
                    this.glareBoundingBox = glareBoundingBox;
                }
            }
        }
    }
}
