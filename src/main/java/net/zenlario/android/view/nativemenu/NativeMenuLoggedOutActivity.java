/*
 * Opens menu content without a login and opens the intent's target only once. launchedFromIntent
 * marks that the start intent already opened content. onInitialFragment opens a URL directly for
 * two fragment keys. Otherwise refreshMenuTitle looks up a menu card by the same key and launches
 * it. External URL loads close the activity unless content came from the intent.
 */
package net.zenlario.android.view.nativemenu;

import app.menu.MenuItem2;
import app.menu.NativeMenuUtils;
import app.core.AppUtils;
import device.broker.Device;

import android.net.Uri;
import android.view.View;
import net.zenlario.android.R;

/**
 * Menu activity that needs no login. It has no current device and does not start push setup, and
 * preparing content redirects to the pre-check flow.
 */
public class NativeMenuLoggedOutActivity extends NativeMenuActivity {

    /**
     * Becomes true once the intent's content is opened, and then stops refreshMenuTitle from
     * relaunching a card.
     */
    private boolean launchedFromIntent = false;

    @Override
    public void loadExternalUrl(Uri uri) {

        super.loadExternalUrl(uri);

        // An external URL leaves the activity open only when it was started for specific content.
        if (!launchedFromIntent) {
            finish();
        }
    }

    @Override
    protected void navigateBack(boolean unused) {

        // The flag is ignored. The activity finishes when getBackStackEntryCount() of the active
        // fragment manager is 1 or less, and otherwise pops one content step.
        if (getActiveFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            popContentStep();
        }
    }

    @Override
    protected void onInitialFragment() {

        String fragId = getIntent().getStringExtra("frag-key-to-start");

        // Only resetPWSW and ooba open a URL here; ooba also passes true and the intent's title.
        // Any other key is handled later in refreshMenuTitle.
        if (
                "resetPWSW".equals(fragId)
        ) {
            String url = getIntent().getStringExtra("url-to-load");
            loadContentFragment(Uri.parse(url), null, false, fragId, null);
            launchedFromIntent = true;
        } else if ("ooba".equals(fragId)) {

            String url = getIntent().getStringExtra("url-to-load");
            String title = getIntent().getStringExtra("frag-title-to-start");

            loadContentFragment(Uri.parse(url), null, true, fragId, title);
            launchedFromIntent = true;
        }
    }

    @Override
    public void startPushSetup(boolean settingsOnStart, boolean enableOnResume) {
    }

    @Override
    public void prepareContent() {
        AppUtils.redirectToPreCheck(this, null);
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public Device getCurrentDevice() {
        return null;
    }

    @Override
    public void refreshMenuTitle() {

        // Retries on each refresh until a matching menu item is found, then launches it once.
        if (!launchedFromIntent) {

            String fragId = getIntent().getStringExtra("frag-key-to-start");
            MenuItem2 menuItem = NativeMenuUtils.findByKey(getNativeMenu().getMenuItems(), fragId);

            if (menuItem != null) {
                launchCard(menuItem);

                launchedFromIntent = true;
            }

        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The account panel is hidden right after any layout is set, since this activity has no
        // logged-in account.
        findViewById(R.id.nav_account_panel).setVisibility(View.GONE);
    }
}
