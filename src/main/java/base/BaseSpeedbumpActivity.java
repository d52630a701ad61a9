package base;

import android.os.Bundle;

import app.ui2.BaseActivity;

/**
 * Base of the speed-bump screen: an interstitial bank page shown before login. The page is loaded
 * once, on the first resume after the screen was created; touches outside the content go to
 * onBackgroundClick.
 */
public abstract class BaseSpeedbumpActivity extends BaseActivity implements ScreenChrome.FooterListener {

    protected ScreenChrome chrome;

    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chrome = new ScreenChrome(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!createFailed && !loaded && !isFinishing()) {
            loaded = true;
            loadSpeedbump();
        }
    }

    /**
     * Loads the speed-bump page; subclasses call super first.
     */
    protected void loadSpeedbump() {
    }

    public abstract void onBackgroundClick();
}
