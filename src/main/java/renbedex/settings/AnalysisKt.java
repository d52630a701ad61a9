/*
 * Derives effective analysis settings for a use case, filling gaps in a settings object with
 * per-use-case defaults. createAnalysis builds a fresh object configured through g by use case,
 * and getQuality falls back to that object's e() when the stored value is missing or rejected.
 * Each other helper reads one setting and applies a fixed rule: face, barcode and both check sides
 * report mode NONE, and a trigger counts as automatic unless it is absent or MANUAL.
 */
package renbedex.settings;

import kotlin.ranges.IntRange;
import com.lanlazo.renbedex.core.RenbeDexSettings;

public abstract class AnalysisKt {
    /**
     * Mode that getAnalysisMode returns when a use case that reads f() finds it null.
     */
    private static final RenbeDexSettings.Analysis.b_2 defaultMode = RenbeDexSettings.Analysis.b_2.HIGH;

    public static final RenbeDexSettings.Analysis createAnalysis(RenbeDexSettings.Analysis.Companion companion, RenbeDexSettings.b_2 useCase) {
        RenbeDexSettings.Analysis analysis = new RenbeDexSettings.Analysis();
        // The default is 90, FACE gets 95 and both check sides get 30, so BARCODE, for example,
        // stays at 90; a null useCase throws in the switch.
        int i = 90;
        switch (useCase) {
            case FACE:
                i = 95;
                break;
            case CHECK_FRONT:
            case CHECK_BACK:
                i = 30;
        }
        analysis.g(i);
        return analysis;
    }

    public static final boolean isFaceEnabled(RenbeDexSettings.Analysis analysis, RenbeDexSettings.b_2 useCase) {
        Boolean enabled;
        boolean result = false;
        // True only for FACE with b() present and true; a null b() counts as disabled, and every
        // other use case gives false.
        if (useCase == RenbeDexSettings.b_2.FACE && (enabled = analysis.b()) != null) {
            result = enabled.booleanValue();
        }
        return result;
    }

    public static final RenbeDexSettings.Analysis.AiBasedRtsPayloadSize defaultSize(RenbeDexSettings.Analysis analysis) {
        return RenbeDexSettings.Analysis.AiBasedRtsPayloadSize.SMALL;
    }

    public static final int getQuality(RenbeDexSettings.Analysis analysis, RenbeDexSettings.b_2 useCase) {
        Integer quality = analysis.e();
        if (useCase == RenbeDexSettings.b_2.FACE && isFaceEnabled(analysis, useCase)) {
            // defaultSize always returns SMALL, so an enabled FACE yields 70 whatever e() holds.
            return defaultSize(analysis) == RenbeDexSettings.Analysis.AiBasedRtsPayloadSize.SMALL ? 70 : 100;
        } else if (quality != null && new IntRange(0, 100).contains(quality.intValue()) && (!new IntRange(0, 49).contains(quality.intValue()) || useCase == RenbeDexSettings.b_2.CHECK_FRONT || useCase == RenbeDexSettings.b_2.CHECK_BACK)) {
            return quality.intValue();
        } else {
            // Missing or out-of-range values fall back to the use case default.
            Integer fallback = createAnalysis(RenbeDexSettings.Analysis.Companion, useCase).e();
            // Unboxed directly, so e() on the object built by createAnalysis must not be null.
            return fallback.intValue();
        }
    }

    public static final int getLimit(RenbeDexSettings.Analysis analysis, RenbeDexSettings.b_2 useCase) {
        Integer limit = analysis.c();
        int result = 0;
        // Only a positive limit is used. Null, 0 or a negative value falls back to 0 for FACE and
        // BARCODE and to 1000 otherwise, so CHECK_FRONT with -5 gives 1000.
        if (limit != null && limit.intValue() > 0) {
            result = limit.intValue();
        } else if (useCase != RenbeDexSettings.b_2.FACE && useCase != RenbeDexSettings.b_2.BARCODE) {
            result = 1000;
        }
        return result;
    }

    public static final RenbeDexSettings.Analysis.b_2 getAnalysisMode(RenbeDexSettings.Analysis analysis, RenbeDexSettings.b_2 useCase) {
        // These four use cases ignore the stored mode; any other use case reads f() and gets HIGH
        // when it is null.
        switch (useCase) {
            case FACE:
            case CHECK_FRONT:
            case CHECK_BACK:
            case BARCODE:
                return RenbeDexSettings.Analysis.b_2.NONE;
            default:
                RenbeDexSettings.Analysis.b_2 mode = analysis.f();
                return mode == null ? defaultMode : mode;
        }
    }

    public static final boolean isAutoTrigger(RenbeDexSettings.Analysis analysis, RenbeDexSettings.b_2 useCase) {
        RenbeDexSettings.Analysis.Document.c_2 documentTrigger;
        RenbeDexSettings.Analysis.Face.Trigger faceTrigger;
        RenbeDexSettings.Analysis.Barcode.Trigger barcodeTrigger;
        // FACE reads its trigger from n, BARCODE from o, and every other use case, the check sides
        // included, from a; the chosen object must be non-null.
        switch (useCase) {
            case FACE:
                RenbeDexSettings.Analysis.Face face = analysis.n;
                return ((faceTrigger = face.b()) == null || faceTrigger == RenbeDexSettings.Analysis.Face.Trigger.MANUAL) ? false : true;
            case BARCODE:
                RenbeDexSettings.Analysis.Barcode barcode = analysis.o;
                return ((barcodeTrigger = barcode.c()) == null || barcodeTrigger == RenbeDexSettings.Analysis.Barcode.Trigger.MANUAL) ? false : true;
            default:
                RenbeDexSettings.Analysis.Document document = analysis.a;
                return ((documentTrigger = document.k()) == null || documentTrigger == RenbeDexSettings.Analysis.Document.c_2.MANUAL) ? false : true;
        }
    }
}
