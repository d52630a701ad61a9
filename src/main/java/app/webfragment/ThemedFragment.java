/*
 * Selection fragment base that returns the alert-dialog style as its theme. After the superclass
 * attach, it keeps the host as hostListener when the host implements FragmentHostListener;
 * otherwise hostListener stays null.
 */
package app.webfragment;

import android.content.Context;

import net.zenlario.android.R;
import app.base.BaseSelectionFragment;

public abstract class ThemedFragment extends BaseSelectionFragment {
    @Override
    public int getThemeResId() {
        return R.style.AppCompatAlertDialogStyle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FragmentHostListener) {
            hostListener = (FragmentHostListener) context;
        }
    }

    protected FragmentHostListener hostListener;
}
