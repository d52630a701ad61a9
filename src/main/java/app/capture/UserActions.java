/*
 * Converts document quality checks and a list of warning types into user guidance. filterWarnings
 * keeps the checks whose warnings are missing from the list, toUserAction turns a check into the
 * prompt to show, and isCheckRelevant tells whether a check's warning is present for a smaller set
 * of checks. All methods are static and keep no state.
 */
package app.capture;

import analysis.DocumentAnalysis.Output.Result.WarningType;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.DocumentQualityCheck;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public abstract class UserActions {
    /**
     * Returns a new list in the original order of checks; an empty checks list gives an empty
     * result.
     */
    public static final List<DocumentQualityCheck> filterWarnings(List<? extends DocumentQualityCheck> checks, List<? extends WarningType> warnings) {
        return removeSatisfied(checks, warnings);
    }

    /**
     * Both confidence checks map to NOT_FOUND; any constant not listed throws
     * NoWhenBranchMatchedException, and a null check throws from the switch.
     */
    public static final UserAction toUserAction(DocumentQualityCheck documentQualityCheck) {
        switch (documentQualityCheck) {
            case FOUR_CORNER_CONFIDENCE:
            case EXTRACTION_CONFIDENCE:
                return UserAction.Document.NOT_FOUND.INSTANCE;
            case SHARP_ENOUGH:
                return UserAction.Document.HOLD_STILL.INSTANCE;
            case NOT_TOO_DARK:
                return UserAction.Document.TOO_DARK.INSTANCE;
            case NOT_TOO_BRIGHT:
                return UserAction.Document.TOO_BRIGHT.INSTANCE;
            case WITHIN_BOUNDS:
                return UserAction.Document.TOO_CLOSE.INSTANCE;
            case CLOSE_ENOUGH:
                return UserAction.Document.TOO_FAR.INSTANCE;
            case GOOD_ANGLE:
                return UserAction.Document.STRAIGHTEN.INSTANCE;
            case PLAIN_BACKGROUND:
                return UserAction.Document.USE_PLAIN_BACKGROUND.INSTANCE;
            case GOOD_CONTRAST:
                return UserAction.Document.USE_DARK_BACKGROUND.INSTANCE;
            case CORRECT_DOCUMENT:
                return UserAction.Document.WRONG_DOCUMENT.INSTANCE;
            case NO_GLARE:
                return UserAction.Document.REDUCE_GLARE.INSTANCE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns false for an unlisted check rather than throwing.
     */
    public static final boolean isCheckRelevant(DocumentQualityCheck documentQualityCheck, List<? extends WarningType> warnings) {
        return isRelevantTo(documentQualityCheck, warnings);
    }

    // Keeps only the checks whose matching warnings are not all present.
    private static final List<DocumentQualityCheck> removeSatisfied(List<? extends DocumentQualityCheck> checks, List<? extends WarningType> warnings) {
        // Example: checks [SHARP_ENOUGH, GOOD_ANGLE] with warnings [IS_WITHIN_MIN_SHARPNESS,
        // IS_WITHIN_MAX_SKEW_ANGLE] gives [GOOD_ANGLE], since GOOD_ANGLE also needs
        // IS_WITHIN_MAX_ROTATION_ANGLE.
        ArrayList<DocumentQualityCheck> arrayList = new ArrayList<>();
        for (DocumentQualityCheck check : checks) {
            if (!UserActions.isSatisfied(check, warnings)) {
                arrayList.add(check);
            }
        }
        return arrayList;
    }

    /**
     * Only five checks can be relevant: sharpness, both brightness limits, glare and extraction
     * confidence; each is relevant exactly when isSatisfied would return true for it.
     */
    private static final boolean isRelevantTo(DocumentQualityCheck documentQualityCheck, List<? extends WarningType> warnings) {
        switch (documentQualityCheck) {
            case SHARP_ENOUGH:
                return warnings.contains(WarningType.IS_WITHIN_MIN_SHARPNESS);
            case NOT_TOO_DARK:
                return warnings.contains(WarningType.IS_WITHIN_MIN_BRIGHTNESS);
            case NOT_TOO_BRIGHT:
                return warnings.contains(WarningType.IS_WITHIN_MAX_BRIGHTNESS);
            case NO_GLARE:
                return warnings.contains(WarningType.IS_WITHIN_MAX_GLARE);
            case EXTRACTION_CONFIDENCE:
                return warnings.contains(WarningType.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE);
            default:
                return false;
        }
    }

    /**
     * Each check maps to one warning whose presence in the list counts as satisfied; contains is a
     * linear scan, so each test costs one pass over the warnings.
     */
    private static final boolean isSatisfied(DocumentQualityCheck documentQualityCheck, List<? extends WarningType> warnings) {
        switch (documentQualityCheck) {
            case FOUR_CORNER_CONFIDENCE:
                return warnings.contains(WarningType.IS_WITHIN_MIN_FOUR_CORNER_CONFIDENCE);
            case SHARP_ENOUGH:
                return warnings.contains(WarningType.IS_WITHIN_MIN_SHARPNESS);
            case NOT_TOO_DARK:
                return warnings.contains(WarningType.IS_WITHIN_MIN_BRIGHTNESS);
            case NOT_TOO_BRIGHT:
                return warnings.contains(WarningType.IS_WITHIN_MAX_BRIGHTNESS);
            case WITHIN_BOUNDS:
                return warnings.contains(WarningType.IS_WITHIN_MIN_PADDING);
            case CLOSE_ENOUGH:
                return warnings.contains(WarningType.IS_WITHIN_MIN_HORIZONTAL_FILL);
            case GOOD_ANGLE:
                // GOOD_ANGLE needs both the skew and the rotation warning; either one alone leaves
                // the check unsatisfied.
                return warnings.contains(WarningType.IS_WITHIN_MAX_SKEW_ANGLE) && warnings.contains(WarningType.IS_WITHIN_MAX_ROTATION_ANGLE);
            case PLAIN_BACKGROUND:
                return warnings.contains(WarningType.IS_WITHIN_MAX_BUSY_BACKGROUND);
            case GOOD_CONTRAST:
                return warnings.contains(WarningType.IS_WITHIN_MIN_CONTRAST);
            case CORRECT_DOCUMENT:
                return warnings.contains(WarningType.IS_CORRECT_DOCUMENT);
            case NO_GLARE:
                return warnings.contains(WarningType.IS_WITHIN_MAX_GLARE);
            case EXTRACTION_CONFIDENCE:
                return warnings.contains(WarningType.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE);
            // A constant added to DocumentQualityCheck without a case here makes filterWarnings
            // throw.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
