package base;

import app.ui2.BaseActivity;

/**
 * Base of the screens that show one bank web page. Subclasses find their views in initViews(),
 * which runs after each setContentView; initialized is true once it has run.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected boolean initialized = false;

    protected final WebCache cache = new WebCache();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initialized = true;
    }

    protected void initViews() {
    }
}
