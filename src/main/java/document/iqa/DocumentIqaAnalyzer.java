/*
 * Runs a fixed series of image-quality checks on one camera frame's measurements and builds the
 * result returned to the caller. analyze calls each check in turn, and each one adds a check code
 * to the passed or skipped list for this frame or puts a short failure code with its measured
 * value into the shared failedChecks object. Brightness runs after the four-corner, padding, fill,
 * skew and rotation checks because it reads their outcome from the passed list. reportAndReset
 * then sends a summary to the logger and clears the shared failure and skip state before the next
 * frame. Sharpness and glare can also go through lazily created SpikeNormalizer instances that are
 * kept for the analyzer's lifetime.
 */
package document.iqa;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import android.graphics.Point;
import android.util.Log;
import android.util.Size;

import com.lanlazo.renbedex.core.ExtractedDataCorners;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.MibiData;
import com.lanlazo.renbedex.document.internal.BaseDocument;
import com.lanlazo.renbedex.document.internal.CoreFlowIqaResults;
import com.lanlazo.renbedex.document.internal.SpikeNormalizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

import frame.FrameMetadata;

public final class DocumentIqaAnalyzer {
    public static final Companion Companion = new Companion(null);

    private final RenbeDexSettings.Analysis.Document settings;
    private final boolean useSpikeNormalizer;
    /**
     * Derived once from settings.a and used to pick the aspect-ratio rule and the document-type
     * check branch.
     */
    private final RenbeDexSettings.Analysis.Document.Advanced.a_2 docType;

    /**
     * Summary payload built for the current frame, holding the "Failed" and "Skipped" entries;
     * previousGeneralDocumentUxp holds the last payload that was actually recorded.
     */
    private JSONObject generalDocumentUxp = new JSONObject();
    private JSONObject previousGeneralDocumentUxp = new JSONObject();
    /**
     * Failure code mapped to its measured value; it builds up across one analyze call and is
     * replaced by a new object in reportAndReset.
     */
    private JSONObject failedChecks = new JSONObject();
    /**
     * Short string codes for skipped checks, used only in the logged summary; the per-frame
     * skippedChecks list in analyze holds check codes for the result instead.
     */
    private List skippedChecks = new ArrayList();

    private final MibiData.Recorder logger = MibiData.Companion.newRecorder();

    /**
     * Each normalizer is built on first use only, so they exist only when useSpikeNormalizer is
     * set, and the same instance then serves every later frame.
     */
    private final Lazy sharpnessNormalizer = LazyKt.lazy(new SharpnessNormalizerFactory());
    private final Lazy glareNormalizer = LazyKt.lazy(new GlareNormalizerFactory());

    public DocumentIqaAnalyzer(RenbeDexSettings.Analysis.Document settings, boolean useSpikeNormalizer) {
        this.settings = settings;
        this.useSpikeNormalizer = useSpikeNormalizer;
        this.docType = Thresholds.docTypeFor(this.settings.a);
    }

    public final AnalysisResult analyze(CoreFlowIqaResults coreFlowIqaResults, FrameMetadata frameMetadata) {
        try {
            List passedChecks = new ArrayList();
            List skippedChecks = new ArrayList();
            // Corners come out as [x, y] pairs; computeAspectRatio reads indices 0 to 3, so four
            // corners are expected.
            int[][] corners = toIntPoints(coreFlowIqaResults.getFourCorners());

            // Expand the glare bounding box's two points into four corners
            int[][] glareBox = toIntPoints(coreFlowIqaResults.getGlareBoundingBox());
            // Corner i takes its x and y from box points 0 or 1; for box points (10,20) and
            // (50,80) the corners are (10,80), (50,80), (50,20) and (10,20).
            int[][] glareCorners = new int[][]{new int[2], new int[2], new int[2], new int[2]};
            glareCorners[0][0] = glareBox[0][0];
            glareCorners[0][1] = glareBox[1][1];
            glareCorners[1][0] = glareBox[1][0];
            glareCorners[1][1] = glareBox[1][1];
            glareCorners[2][0] = glareBox[1][0];
            glareCorners[2][1] = glareBox[0][1];
            glareCorners[3][0] = glareBox[0][0];
            glareCorners[3][1] = glareBox[0][1];

            double aspectRatio = computeAspectRatio(corners);
            // A negative confidence is only logged; it still goes through the threshold comparison
            // below.
            if (coreFlowIqaResults.getFourCornerConfidence() < 0) {
                Log.e("IqaAnalyzer", "4c confidence: " + coreFlowIqaResults.getFourCornerConfidence() + " for docType: " + this.docType.name());
            }
            boolean isFourCornersGetConfidence = coreFlowIqaResults.getFourCornerConfidence() >= Thresholds.minFourCornerConfidence(this.settings.a);
            boolean isWithinAspectRatio = Companion.isWithinAspectRatio(this.docType, aspectRatio, frameMetadata.isLandscape());
            // One pass code covers both conditions, but each failing condition records its own
            // failure code, so both can be present at once.
            if (isFourCornersGetConfidence && isWithinAspectRatio) {
                passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_FOUR_CORNER_CONFIDENCE);
            }
            else { 
                if (!isFourCornersGetConfidence) {
                    failedChecks.put("DAIFC", coreFlowIqaResults.getFourCornerConfidence());
                }
                if (!isWithinAspectRatio) {
                    failedChecks.put("DAIAR", aspectRatio);
                }
            }

            // Must run before checkBrightness, which skips itself unless these geometric checks
            // already passed.
            checkPadding(coreFlowIqaResults, passedChecks, frameMetadata.getSize());
            checkHorizontalFill(coreFlowIqaResults, passedChecks, frameMetadata.isLandscape());
            checkSkewAngle(coreFlowIqaResults, passedChecks);
            checkRotationAngle(coreFlowIqaResults, passedChecks);
            checkBrightness(coreFlowIqaResults, passedChecks, skippedChecks);
            checkContrast(coreFlowIqaResults, passedChecks);
            checkSolidBackground(coreFlowIqaResults, passedChecks);
            checkSharpness(coreFlowIqaResults, passedChecks, skippedChecks);
            checkGlare(coreFlowIqaResults, passedChecks, skippedChecks);
            checkDocumentType(coreFlowIqaResults, passedChecks, skippedChecks);
            // Runs after every check so the summary sees all failure and skip codes for this
            // frame.
            reportAndReset();
            return new AnalysisResult(passedChecks, skippedChecks, corners, glareCorners, coreFlowIqaResults.getDocumentOcr().toMrz(this.docType), buildExtractedDataCorners(coreFlowIqaResults.getDocumentOcr()));
        } catch (Throwable thrown) {
            // Any exception, checked or not, reaches the caller unchanged without a throws clause
            // on analyze.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is; the return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Averages opposite edges: edges 0-1 and 2-3 against edges 1-2 and 0-3, each length plus 1.
     * For corners (0,0), (200,0), (200,100), (0,100) this gives (201+201)/2 over (101+101)/2,
     * about 1.990.
     */
    private final double computeAspectRatio(int[][] corners) {
        double width1 = 1.0 + Math.sqrt(Math.pow((double)Math.abs(corners[1][0] - corners[0][0]), 2.0) + Math.pow((double)Math.abs(corners[1][1] - corners[0][1]), 2.0));
        double width2 = 1.0 + Math.sqrt(Math.pow((double)Math.abs(corners[2][0] - corners[1][0]), 2.0) + Math.pow((double)Math.abs(corners[2][1] - corners[1][1]), 2.0));
        double width3 = 1.0 + Math.sqrt(Math.pow((double)Math.abs(corners[3][0] - corners[2][0]), 2.0) + Math.pow((double)Math.abs(corners[3][1] - corners[2][1]), 2.0));
        double width4 = 1.0 + Math.sqrt(Math.pow((double)Math.abs(corners[3][0] - corners[0][0]), 2.0) + Math.pow((double)Math.abs(corners[3][1] - corners[0][1]), 2.0));
        return ((width1 + width3) / 2.0) / ((width2 + width4) / 2.0);
    }
    /**
     * Returns null unless the OCR result is an ExtendedMrz; otherwise each character's Point[]
     * corners become an int[][] in the same order.
     */
    private final ExtractedDataCorners buildExtractedDataCorners(BaseDocument document) {
        if (document instanceof BaseDocument.ExtendedMrz) {
            Point[][] extractedDataPoints;
            if (((BaseDocument.ExtendedMrz) document).getOptionalData1CharCorners().length == 0) {
                extractedDataPoints = new Point[][]{};
            } else {
                extractedDataPoints = ((BaseDocument.ExtendedMrz) document).getOptionalData1CharCorners();
            }
            Object[] data1CharCorners;
            Collection collection = new ArrayList(extractedDataPoints.length);
            Point[][] objArr = extractedDataPoints;
            for (Point[] point : objArr){
                collection.add(toIntPoints(point)); // Convert Point[] to int[][]
            }
            data1CharCorners = collection.toArray(new int[0][][]);
            return new ExtractedDataCorners((int[][][])data1CharCorners);
        }
        return null;
    }

    public static final RenbeDexSettings.Analysis.Document getSettings(DocumentIqaAnalyzer analyzer) {
        return analyzer.settings;
    }

    public final class SharpnessNormalizerFactory extends Lambda implements Function0 {
        public SharpnessNormalizerFactory() {
            super(0);
        }

        @Override
        public final SpikeNormalizer invoke() {
            return new SpikeNormalizer(Thresholds.sharpnessThreshold(getSettings(DocumentIqaAnalyzer.this).a), 2);
        }
    }
    public final class GlareNormalizerFactory extends Lambda implements Function0 {
        public GlareNormalizerFactory() {
            super(0);
        }

        @Override
        public final SpikeNormalizer invoke() {
            return new SpikeNormalizer(Thresholds.glareThreshold(getSettings(DocumentIqaAnalyzer.this).a), 2);
        }
    }

    private final SpikeNormalizer getSharpnessNormalizer() {
        return (SpikeNormalizer)sharpnessNormalizer.getValue();
    }

    private final SpikeNormalizer getGlareNormalizer() {
        return (SpikeNormalizer)glareNormalizer.getValue();
    }

    /**
     * Keeps only the highest-priority failure, going by the order of this list and not by
     * insertion order; with no matching key it returns an empty object.
     */
    private final JSONObject firstFailureOnly(JSONObject object) throws JSONException {
        JSONObject firstFailureOnlyObject = new JSONObject();
        Iterator checks = CollectionsKt.listOf("DAIFC", "DAIGC", "DAIMF", "DAIMP", "DAISA", "DAIRA", "DAISC", "DAICC", "DAIBC", "DAIXB", "DAIMB","DAIAR","DAIMC", "DAIPM").iterator();
        Object returnVal = null;
        while (checks.hasNext()) {
            Object next = checks.next();
            String code = (String) next;
            if (object.has(code)) {                         
                returnVal = next;
                break;
            }
        }
        String key = (String) returnVal;
        if (key != null) {
            firstFailureOnlyObject.put(key, object.get(key));
        }           
        return firstFailureOnlyObject;
    }

    /**
     * Equal only when both objects have the same number of keys and every key maps to equal values
     * under equals; nested objects are compared by their own equals.
     */
    private final boolean jsonEquals(JSONObject object, JSONObject object2) throws JSONException {
        if (object.length() == object2.length()) { // Iterate through object's keys
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next(); 
                if (!object2.has(key) || !Intrinsics.areEqual(object.get(key), object2.get(key))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The summary is recorded only when it differs from the last recorded one, so repeated
     * identical frames log once. When it matches, generalDocumentUxp is kept and its two keys are
     * overwritten on the next frame.
     */
    private final void reportAndReset() throws JSONException {
        generalDocumentUxp.put("Failed", firstFailureOnly(failedChecks).toString());
        // Joins every skipped code with ", " and no limit, so the "..." truncation marker never
        // applies.
        generalDocumentUxp.put("Skipped", CollectionsKt.joinToString(skippedChecks, ", ", "", "", -1, "...", null));
        failedChecks = new JSONObject();
        skippedChecks = new ArrayList();
        if (!jsonEquals(generalDocumentUxp, previousGeneralDocumentUxp)) {
            MibiData.Recorder logger = this.logger;
            String[] logs = new String[1];
            logs[0] = generalDocumentUxp.toString();
            logger.record("FDCAF", logs);
            previousGeneralDocumentUxp = generalDocumentUxp;
            generalDocumentUxp = new JSONObject();
        }
    }

    /**
     * Copies each Point's x and y into a two-element array; an empty input gives an empty result.
     */
    private final int[][] toIntPoints(Point[] points) {
        int[][] result = new int[points.length][];
        for (int i = 0; i < points.length; i++) {
            result[i] = new int[2]; // Initialize the inner arrays
        }
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            result[i][0] = point.x; // x-coordinate
            result[i][1] = point.y; // y-coordinate
        }
        return result;
    }

    /**
     * Any one of the three fields being non-empty counts as check data; OCR results of any other
     * type always give false.
     */
    private final boolean hasCheckData(BaseDocument document) {
        if (!(document instanceof BaseDocument.Check)) {
            return false;
        }
        return ((BaseDocument.Check) document).getAccountNumber().length() > 0 || ((BaseDocument.Check) document).getCheckNumber().length() > 0 || ((BaseDocument.Check) document).getRoutingTransit().length() > 0;
    }

    /**
     * CHECK_BACK and CHECK_FRONT get their own rules; every other document type takes the default
     * path.
     */
    private final void checkDocumentType(CoreFlowIqaResults metrics, List passedChecks, List skippedChecks) throws JSONException {
        switch (this.docType) {
            case CHECK_BACK:
                checkBackMrz(metrics, passedChecks, skippedChecks);
                break;
            case CHECK_FRONT:
                checkFrontMrz(metrics, passedChecks, skippedChecks);
                break;
            default:
                checkDefaultMrz(metrics, passedChecks, skippedChecks);
                break;
        }
    }

    /**
     * The correct-document check always passes here. Extraction confidence is compared to the
     * threshold only when docType.g() is true, and otherwise passes outright.
     */
    private final void checkDefaultMrz(CoreFlowIqaResults metrics, List passedChecks, List skippedChecks) throws JSONException {
        passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_CORRECT_DOCUMENT);
        // Integer.MIN_VALUE marks the metric as skipped rather than failed, here and in the other
        // checks.
        if (metrics.getMrzConfidence() == Integer.MIN_VALUE) {
            skippedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE);
            this.skippedChecks.add("DAIMC");
            return;
        }
        if (this.docType.g()) {
            if (metrics.getMrzConfidence() >= Thresholds.minMrzConfidence(this.settings.a)) { 
                passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE);
            } else {
                failedChecks.put("DAIMC", metrics.getMrzConfidence());
            }
        } else {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE);
        }
    }

    /**
     * The extraction check passes whenever any confidence is present, whatever its value; the
     * correct-document check needs readable check data, and otherwise records DAIPM with an empty
     * value.
     */
    private final void checkFrontMrz(CoreFlowIqaResults metrics, List passedChecks, List skippedChecks) throws JSONException {
        if (metrics.getMrzConfidence() == Integer.MIN_VALUE) {
            skippedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE);
            this.skippedChecks.add("DAIMC");
        } else {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE);
        }
        if (hasCheckData(metrics.getDocumentOcr())) {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_CORRECT_DOCUMENT);
        } else {
            failedChecks.put("DAIPM", "");
        }
    }

    private final void checkBackMrz(CoreFlowIqaResults metrics, List passedChecks, List skippedChecks) throws JSONException {
        if (metrics.getMrzConfidence() == Integer.MIN_VALUE) {
            skippedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE);
            this.skippedChecks.add("DAIMC");
        } else {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE);
        }       
        // A MIN_VALUE confidence always falls below the threshold, so a skipped extraction still
        // lets the correct-document check pass.
        boolean withinMinMrzConfidence = metrics.getMrzConfidence() >= Thresholds.minMrzConfidence(this.settings.a);
        // Readable check data on the back side means the wrong side was captured
        if (withinMinMrzConfidence && hasCheckData(metrics.getDocumentOcr())) { 
            if (withinMinMrzConfidence) {
                failedChecks.put("DAIMC", metrics.getMrzConfidence());
            }
            if (hasCheckData(metrics.getDocumentOcr())) {
                failedChecks.put("DAIPM", "");
            }  
        } else { 
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_CORRECT_DOCUMENT);
        }
    }

    private final void checkBrightness(CoreFlowIqaResults metrics, List passedChecks, List skippedChecks) throws JSONException {
        // Skipping whenever any required geometric check is missing means a badly framed document
        // is never judged on brightness.
        if (metrics.getBrightness() == Integer.MIN_VALUE || !RequiredChecks.passesRequiredChecks(passedChecks)) {
            skippedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MAX_BRIGHTNESS);
            skippedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_BRIGHTNESS);
            this.skippedChecks.add("DAIMB");
            this.skippedChecks.add("DAIXB");
            return;
        }
        // The maximum uses a strict less-than while the minimum below uses greater-or-equal, so a
        // value equal to the maximum fails and one equal to the minimum passes.
        if (metrics.getBrightness() < Thresholds.maxBrightness(this.settings.a)) {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MAX_BRIGHTNESS);
        } else { 
            failedChecks.put("DAIXB", metrics.getBrightness());
        }
        if (metrics.getBrightness() >= Thresholds.minBrightness(this.settings.a)) {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_BRIGHTNESS);
        } else { 
            failedChecks.put("DAIMB", metrics.getBrightness());
        }
    }

    private final void checkSkewAngle(CoreFlowIqaResults metrics, List passedChecks) throws JSONException {
        if (metrics.getSkewAngle() <= Thresholds.maxSkewAngle(this.settings.a)) {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MAX_SKEW_ANGLE);
        } else {
          failedChecks.put("DAISA", metrics.getSkewAngle());
        }
    }

    private final void checkRotationAngle(CoreFlowIqaResults metrics, List passedChecks) throws JSONException {
        // Rotation is compared to the same maxSkewAngle threshold used by checkSkewAngle.
        if (metrics.getRotationAngle() <= Thresholds.maxSkewAngle(this.settings.a)) {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MAX_ROTATION_ANGLE);
        } else {
            failedChecks.put("DAIRA", metrics.getRotationAngle());
        }
    }

    private final void checkSharpness(CoreFlowIqaResults metrics, List passedChecks, List skippedChecks) throws JSONException {
        if (metrics.getSharpness() == Integer.MIN_VALUE) {
            skippedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_SHARPNESS);
            this.skippedChecks.add("DAISC");
        } else {
            boolean withinMin = metrics.getSharpness() >= Thresholds.sharpnessThreshold(this.settings.a);
            boolean shouldPass;
            // With the normalizer on, a true result from b fails the frame even when the raw
            // sharpness clears the threshold.
            if (this.useSpikeNormalizer) {
                shouldPass = withinMin && !getSharpnessNormalizer().b(metrics.getSharpness());
            } else {
                shouldPass = withinMin;
            }
            if (shouldPass) {
                passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_SHARPNESS);
            } else {
                failedChecks.put("DAISC", metrics.getSharpness());
            }
        }
    }

    private final void checkGlare(CoreFlowIqaResults metrics, List passedChecks, List skippedChecks) throws JSONException {
        if (metrics.getNoGlareConfidence() == Integer.MIN_VALUE) {
            skippedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MAX_GLARE);
            this.skippedChecks.add("DAIGC");
        } else {
            boolean noGlareConf = metrics.getNoGlareConfidence() >= Thresholds.glareThreshold(this.settings.a);
            boolean withinMin;
            if (!this.useSpikeNormalizer) {
                withinMin = noGlareConf;
            } else {
                // Unlike sharpness, a true result from b skips the glare check for this frame
                // instead of failing it.
                boolean isSpike = getGlareNormalizer().b(metrics.getNoGlareConfidence());
                if(isSpike) {
                    skippedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MAX_GLARE);
                    this.skippedChecks.add("DAIGC");
                    return;
                }
                withinMin = noGlareConf && !isSpike;
            }
            if (withinMin) {
                passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MAX_GLARE);
            } else {
                failedChecks.put("DAIGC", metrics.getNoGlareConfidence());
            }
        }
    }

    private final void checkSolidBackground(CoreFlowIqaResults metrics, List passedChecks) throws JSONException {
        if (metrics.getSolidBackgroundConfidence() >= Thresholds.busyBackgroundThreshold(this.settings.a)) {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MAX_BUSY_BACKGROUND);
        } else {
            failedChecks.put("DAIBC", metrics.getSolidBackgroundConfidence());
        }
    }

    private final void checkPadding(CoreFlowIqaResults metrics, List passedChecks, Size size) throws JSONException {
        // The required padding is a per-mille share of the shorter frame side: for a 1920x1080
        // frame and a ratio of 50, 1080 × 0.05 gives 54, and the int cast truncates any fraction.
        int padding = (int) (((float) Math.min(size.getHeight(), size.getWidth())) * (Thresholds.paddingRatio(this.settings.a) / 1000.0f));
        if (metrics.getPadding() >= padding) {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_PADDING);
        } else {
            failedChecks.put("DAIMP", metrics.getPadding());
        }
    }

    private final void checkHorizontalFill(CoreFlowIqaResults metrics, List passedChecks, boolean isLandscape) throws JSONException {
        // Landscape frames are held to the wide threshold, portrait frames to the other.
        int threshold = isLandscape ? Thresholds.minHorizontalFillWide(this.settings.a) : Thresholds.minHorizontalFill(this.settings.a);
        if (metrics.getHorizontalFill() >= threshold) {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_HORIZONTAL_FILL);
        } else {
            failedChecks.put("DAIMF", metrics.getHorizontalFill());
        }
    }

    private final void checkContrast(CoreFlowIqaResults metrics, List passedChecks) throws JSONException {
        if (metrics.getContrastConfidence() >= Thresholds.minContrast(this.settings.a)) {
            passedChecks.add(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_CONTRAST);
        } else {
            failedChecks.put("DAICC", metrics.getContrastConfidence());
        }
    }


public static final class Companion { 
        private Companion(){}
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker){this();}
        /**
         * Only ID_FRONT and ID_BACK are limited; every other type passes. Landscape accepts ratios
         * from 1.288 to 1.698 around 1.493; portrait centres on 1/1.493 (about 0.670) and accepts
         * roughly 0.465 to 0.875.
         */
        public final boolean isWithinAspectRatio(RenbeDexSettings.Analysis.Document.Advanced.a_2 docType, double aspectRatio, boolean isLandscape) {
            if (docType == RenbeDexSettings.Analysis.Document.Advanced.a_2.ID_FRONT || docType == RenbeDexSettings.Analysis.Document.Advanced.a_2.ID_BACK) {
                double idAspectRatio = isLandscape ? 1.493 : 1.0 / 1.493; 
                return Math.abs(idAspectRatio - aspectRatio) <= 0.205;
            }
            return true;
        }
    }
}
