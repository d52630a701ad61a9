// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package renbedex.ui;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** View binding of the manual-trigger progress indicator. */
public final class ManualProgressBinding implements ViewBinding {
    private final View rootView;

    private ManualProgressBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ManualProgressBinding bind(View view) {
        return new ManualProgressBinding(view);
    }
}
