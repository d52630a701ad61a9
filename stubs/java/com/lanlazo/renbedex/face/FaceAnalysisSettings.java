// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.face;

import com.lanlazo.renbedex.core.FaceQualityCheck;
import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.util.Arrays;
import java.util.List;

/** Derived values of the face analysis settings. */
public final class FaceAnalysisSettings {
    private FaceAnalysisSettings() {
    }

    /** Face checks in the order their failures are reported to the user. */
    public static List<FaceQualityCheck> getPrioritizedIqaChecks(RenbeDexSettings.Analysis.Face.Advanced advanced) {
        return Arrays.asList(FaceQualityCheck.FACE_PRESENT, FaceQualityCheck.SINGLE_FACE, FaceQualityCheck.FACE_CLOSE_ENOUGH,
                FaceQualityCheck.FACE_WITHIN_BOUNDS, FaceQualityCheck.GOOD_ANGLE, FaceQualityCheck.EYES_OPEN);
    }

    /** How long the face must hold still before the trigger fires; a manual trigger waits less. */
    public static long getTriggerDelay(RenbeDexSettings.Analysis.Face.Advanced advanced, RenbeDexSettings.Analysis.Face.Trigger trigger) {
        return trigger == RenbeDexSettings.Analysis.Face.Trigger.MANUAL ? 0L : advanced.getTriggerDelayMillis();
    }

    public static RenbeDexSettings.Analysis.Face.Trigger requireTrigger(RenbeDexSettings.Analysis.Face settings) {
        return settings.b();
    }
}
