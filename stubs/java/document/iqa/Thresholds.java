// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex document analysis, vendor artifact not served): only the members the code calls.
package document.iqa;

import com.lanlazo.renbedex.core.RenbeDexSettings;

/**
 * Quality thresholds of the document analysis, read from the document's advanced settings; the
 * angle and fill limits follow the document kind (a check is held straighter and fills more of
 * the frame). Angles in degrees, fills in parts per thousand of the frame width.
 */
public final class Thresholds {
    private Thresholds() {
    }

    private static boolean isCheck(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        RenbeDexSettings.Analysis.Document.Advanced.a_2 type = advanced.getDocType();
        return type == RenbeDexSettings.Analysis.Document.Advanced.a_2.CHECK_FRONT || type == RenbeDexSettings.Analysis.Document.Advanced.a_2.CHECK_BACK;
    }

    public static RenbeDexSettings.Analysis.Document.Advanced.a_2 docTypeFor(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.getDocType();
    }

    public static RenbeDexSettings.Analysis.Document.Advanced.a_2 advancedType(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.getDocType();
    }

    public static int minFourCornerConfidence(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.minFourCornerConfidence;
    }

    public static int minMrzConfidence(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.minMrzConfidence;
    }

    public static int minBrightness(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.minBrightness;
    }

    public static int maxBrightness(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.maxBrightness;
    }

    public static int maxSkewAngle(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return isCheck(advanced) ? 10 : 15;
    }

    public static int sharpnessThreshold(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.minSharpness;
    }

    public static int glareThreshold(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.minNoGlareConfidence;
    }

    public static int busyBackgroundThreshold(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.minSolidBackgroundConfidence;
    }

    public static int paddingRatio(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.minPadding;
    }

    /** Part of the frame width the document must fill, portrait. */
    public static int minHorizontalFill(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return isCheck(advanced) ? 800 : 700;
    }

    /** Same, landscape. */
    public static int minHorizontalFillWide(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return isCheck(advanced) ? 650 : 550;
    }

    public static int minContrast(RenbeDexSettings.Analysis.Document.Advanced advanced) {
        return advanced.minContrast;
    }

    public static boolean usesCorners(RenbeDexSettings.Analysis.Document document) {
        return document.a.useCorners;
    }

    /** Checks carry no MRZ; identity documents do. */
    public static boolean usesMrz(RenbeDexSettings.Analysis.Document document) {
        return document.a.getDocType().g();
    }

    public static RenbeDexSettings.Analysis.Document.a_2 mrzRequirement(RenbeDexSettings.Analysis.Document document) {
        return usesMrz(document) ? RenbeDexSettings.Analysis.Document.a_2.REQUIRED : RenbeDexSettings.Analysis.Document.a_2.NONE;
    }

    /** Rotation to apply to the corners for the current display rotation (0-3, quarter turns). */
    public static int rotation(RenbeDexSettings.Analysis.Document document, int displayRotation) {
        return (displayRotation * 90) % 360;
    }
}
