/*
 * Decides whether a frame passed all five geometric checks: four-corner confidence, horizontal
 * fill, padding, skew angle and rotation angle. The analyzer uses this result to decide whether to
 * skip brightness.
 */
package document.iqa;

import kotlin.collections.CollectionsKt;
import java.util.List;

public abstract class RequiredChecks {
    private static final boolean containsRequiredChecks(List passedChecks) {
        // Order and extra codes in the list do not matter; an empty list always fails.
        return passedChecks.containsAll(CollectionsKt.listOf(QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_FOUR_CORNER_CONFIDENCE,
                QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_HORIZONTAL_FILL,
                QualityModel.Checks.Check.CheckCode.IS_WITHIN_MIN_PADDING,
                QualityModel.Checks.Check.CheckCode.IS_WITHIN_MAX_SKEW_ANGLE,
                QualityModel.Checks.Check.CheckCode.IS_WITHIN_MAX_ROTATION_ANGLE));                                
    }

    public static final boolean passesRequiredChecks(List passedChecks) {
        return containsRequiredChecks(passedChecks);
    }
}
