package base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows or hides a screen's chrome: the action bar and the footer. The footer change is reported
 * to the listener, which owns the footer views.
 */
public class ScreenChrome {

    public interface FooterListener {
        void onFooterVisibilityChanged(boolean isVisible);
    }

    private final AppCompatActivity activity;
    private final FooterListener listener;
    private boolean footerVisible = true;

    public ScreenChrome(AppCompatActivity activity, FooterListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setChromeVisible(boolean toolbarVisible, boolean footerVisible, boolean animate) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(animate);
            if (toolbarVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        if (this.footerVisible != footerVisible) {
            this.footerVisible = footerVisible;
            if (listener != null) {
                listener.onFooterVisibilityChanged(footerVisible);
            }
        }
    }
}
