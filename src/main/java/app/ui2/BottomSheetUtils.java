package app.ui2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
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

    /**
     * Opens a prompt sheet fully once its view is laid out; a drag down then closes it without
     * stopping at the collapsed height. Call from onViewCreated.
     */
    public static void setup(final BottomSheetDialogFragment fragment) {
        if (fragment.getView() == null) return;

        fragment.getView().post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior behavior = BottomSheetBehaviorUtils.getBehavior(fragment);
                if (behavior != null) {
                    behavior.setSkipCollapsed(true);
                }
                BottomSheetBehaviorUtils.expand(behavior);
            }
        });
    }
}
