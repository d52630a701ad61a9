package app.base;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.zenlario.android.LogUtils;

/**
 * Base of the app's bottom sheets (ThemedFragment, BaseBottomSheetFragment): the theme comes from
 * getThemeResId, the sheet is shown under its tag and closes itself with dismissFragment.
 */
public abstract class BaseSelectionFragment extends BottomSheetDialogFragment {

    /** Tag the sheet is shown and looked up under; subclasses set it in their factory methods. */
    public String tag;

    /** Style of the sheet's dialog; 0 keeps the default bottom-sheet theme. */
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getTheme() {
        int themeResId = getThemeResId();
        return themeResId != 0 ? themeResId : super.getTheme();
    }

    /** Closes the sheet; does nothing when it is not attached. */
    public void dismissFragment() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /** Logs a lifecycle step of the sheet under its class name. */
    protected void logLifecycle(String event) {
        LogUtils.log(getClass().getSimpleName(), event + (tag != null ? " (" + tag + ")" : ""));
    }
}
