package bottomsheet;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Finds the sheet view and its BottomSheetBehavior inside a bottom-sheet dialog fragment, and
 * changes their state and size.
 */
public abstract class BottomSheetBehaviorUtils {

    /** The sheet view (Material's design_bottom_sheet) of the fragment's dialog, or null. */
    public static View getSheet(DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        if (dialog == null) {
            return null;
        }
        return dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
    }

    /** The behavior of the fragment's sheet view, or null when there is none. */
    public static BottomSheetBehavior getBehavior(DialogFragment fragment) {
        View sheet = getSheet(fragment);
        if (sheet == null || !(sheet.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        return BottomSheetBehavior.from(sheet);
    }

    /** Opens the sheet fully; a null behavior is ignored. */
    public static void expand(BottomSheetBehavior behavior) {
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /** Sets the sheet view's height in pixels; a null view is ignored. */
    public static void setHeight(View sheet, int height) {
        if (sheet == null) {
            return;
        }
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        params.height = height;
        sheet.setLayoutParams(params);
    }
}
