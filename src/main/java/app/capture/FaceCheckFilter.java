/*
 * Works out which face quality checks a frame still fails. pendingChecks walks the given ordered
 * checks, maps each one to the analyzer's matching passed-check value, and keeps those missing
 * from the passed list in their input order. The capture processor uses the result both for
 * warnings and to pick the first failing check.
 */
package app.capture;

import com.lanlazo.renbedex.core.FaceQualityCheck;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import org.jetbrains.annotations.NotNull;

public abstract class FaceCheckFilter {
    public static final List<FaceQualityCheck> pendingChecks(@NotNull List<? extends FaceQualityCheck> faceChecks, @NotNull List<? extends RenbeDexFaceAnalyzer.Result.Processed.FaceCheck> passedFaceChecks) {
        return collectPendingChecks(faceChecks, passedFaceChecks);
    }

    /**
     * Each FaceQualityCheck has one analyzer counterpart; for example, FACE_CLOSE_ENOUGH counts as
     * passed only if IS_FACE_WITHIN_MIN_FILL is in the list. An enum value without a case throws
     * NoWhenBranchMatchedException.
     */
    private static final boolean isCheckPassed(FaceQualityCheck check, List<? extends RenbeDexFaceAnalyzer.Result.Processed.FaceCheck> passedFaceChecks) {
        RenbeDexFaceAnalyzer.Result.Processed.FaceCheck correspondingFaceCheck;
        switch (check) {
            case FACE_PRESENT:
                correspondingFaceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_FACE_FOUND;
                break;
            case SINGLE_FACE:
                correspondingFaceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_SINGLE_FACE_DETECTED;
                break;
            case GOOD_ANGLE:
                correspondingFaceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_FACE_WITHIN_MAX_ANGLE;
                break;
            case FACE_CLOSE_ENOUGH:
                correspondingFaceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_FACE_WITHIN_MIN_FILL;
                break;
            case FACE_WITHIN_BOUNDS:
                correspondingFaceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_FACE_WITHIN_MIN_PADDING;
                break;
            case EYES_OPEN:
                correspondingFaceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_WITH_EYES_OPEN;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return passedFaceChecks.contains(correspondingFaceCheck);
    }

    /**
     * Keeps duplicates and order, and an empty input gives an empty list. Example: checks
     * [FACE_PRESENT, EYES_OPEN] with passed [IS_FACE_FOUND] give [EYES_OPEN].
     */
    private static final List<FaceQualityCheck> collectPendingChecks(List<? extends FaceQualityCheck> unfilteredChecks, List<? extends RenbeDexFaceAnalyzer.Result.Processed.FaceCheck> passedFaceChecks) {
        List pendingChecks = new ArrayList();
        for (Object element : unfilteredChecks) {
            if (!isCheckPassed((FaceQualityCheck) element, passedFaceChecks)) {
                pendingChecks.add(element);
            }
        }
        return pendingChecks;
    }
}
