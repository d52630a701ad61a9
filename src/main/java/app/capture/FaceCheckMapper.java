/*
 * Maps the app's face quality checks onto the analyzer's passed-check flags and onto user prompts.
 * unpassedChecks filters a list of checks down to those whose matching flag is absent from the
 * passed list, keeping the input order, so a prioritized input yields failures highest priority
 * first. toUserAction then turns a failed check into the prompt that asks the user to correct it.
 */
package app.capture;

import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.FaceQualityCheck;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class FaceCheckMapper {
    /**
     * Each check maps to the prompt for its failure. For example, a failed close-enough check
     * yields TOO_FAR and a failed bounds check yields TOO_CLOSE. A null check throws from the
     * not-null guard.
     */
    public static final UserAction toUserAction(FaceQualityCheck check) {
        Intrinsics.checkNotNullParameter(check, "<this>");
        switch (check) {
            case FACE_PRESENT:
                return UserAction.Face.NOT_FOUND.INSTANCE;
            case SINGLE_FACE:
                return UserAction.Face.MULTIPLE_FACES.INSTANCE;
            case GOOD_ANGLE:
                return UserAction.Face.STRAIGHTEN.INSTANCE;
            case FACE_CLOSE_ENOUGH:
                return UserAction.Face.TOO_FAR.INSTANCE;
            case FACE_WITHIN_BOUNDS:
                return UserAction.Face.TOO_CLOSE.INSTANCE;
            case EYES_OPEN:
                return UserAction.Face.OPEN_EYES.INSTANCE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final List<FaceQualityCheck> unpassedChecks(List<? extends FaceQualityCheck> checks, List<? extends RenbeDexFaceAnalyzer.Result.Processed.FaceCheck> passedChecks) {
        return filterUnpassed(checks, passedChecks);
    }

    /**
     * Looks up the analyzer flag that proves this check passed and tests whether the passed list
     * contains it. A list without that flag, including an empty list, counts as a failure.
     */
    private static final boolean hasPassed(FaceQualityCheck check, List<? extends RenbeDexFaceAnalyzer.Result.Processed.FaceCheck> passedChecks) {
        RenbeDexFaceAnalyzer.Result.Processed.FaceCheck faceCheck;
        switch (check) {
            case FACE_PRESENT:
                faceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_FACE_FOUND;
                break;
            case SINGLE_FACE:
                faceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_SINGLE_FACE_DETECTED;
                break;
            case GOOD_ANGLE:
                faceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_FACE_WITHIN_MAX_ANGLE;
                break;
            case FACE_CLOSE_ENOUGH:
                faceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_FACE_WITHIN_MIN_FILL;
                break;
            case FACE_WITHIN_BOUNDS:
                faceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_FACE_WITHIN_MIN_PADDING;
                break;
            case EYES_OPEN:
                faceCheck = RenbeDexFaceAnalyzer.Result.Processed.FaceCheck.IS_WITH_EYES_OPEN;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return passedChecks.contains(faceCheck);
    }

    /**
     * Keeps the order and any duplicates of the input. An empty input gives an empty list, and
     * each call returns a new list.
     */
    private static final List<FaceQualityCheck> filterUnpassed(List<? extends FaceQualityCheck> checks, List<? extends RenbeDexFaceAnalyzer.Result.Processed.FaceCheck> passedChecks) {
        ArrayList unpassed = new ArrayList();
        for (Object check : checks) {
            if (!hasPassed((FaceQualityCheck) check, passedChecks)) {
                unpassed.add(check);
            }
        }
        return unpassed;
    }
}
