package app.ui2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import bottomsheet.BottomSheetBehaviorUtils;

import net.zenlario.android.views.ViewUtils;

public abstract class BottomSheetUtils {

    public static void adjustForKeyboard(BottomSheetDialogFragment fragment) {
        // Does nothing when the fragment is not attached.
        if (fragment.getActivity() == null) return;

        // Expanded first, then the sheet height set to the keyboard height.
        BottomSheetBehaviorUtils.expand(BottomSheetBehaviorUtils.getBehavior(fragment));
        int height = ViewUtils.getKeyboardHeight(fragment.getActivity());
        BottomSheetBehaviorUtils.setHeight(BottomSheetBehaviorUtils.getSheet(fragment), height);
    }
}
