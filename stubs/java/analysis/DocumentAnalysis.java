// Stands in for the capture SDK's missing engine (document analysis output types of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package analysis;

/** Output of the document analysis of one frame. */
public final class DocumentAnalysis {
    private DocumentAnalysis() {
    }

    public static final class Output {
        private Output() {
        }

        public static final class Result {
            private Result() {
            }

            /** Auto-capture timer state. */
            public enum CaptureState {
                NONE, RUNNING, COMPLETE
            }

            /** Quality checks the frame passed. */
            public enum WarningType {
                IS_WITHIN_MIN_FOUR_CORNER_CONFIDENCE, IS_WITHIN_MIN_EXTRACTION_CONFIDENCE, IS_WITHIN_MIN_SHARPNESS,
                IS_WITHIN_MIN_BRIGHTNESS, IS_WITHIN_MAX_BRIGHTNESS, IS_WITHIN_MIN_PADDING, IS_WITHIN_MIN_HORIZONTAL_FILL,
                IS_WITHIN_MAX_SKEW_ANGLE, IS_WITHIN_MAX_ROTATION_ANGLE, IS_WITHIN_MAX_BUSY_BACKGROUND, IS_WITHIN_MIN_CONTRAST,
                IS_CORRECT_DOCUMENT, IS_WITHIN_MAX_GLARE
            }
        }
    }
}
