/*
 * Base for screens that host the native menu drawer with the logged-out scrim. A fresh
 * NavDrawerPresenter is built on every setContentView call; it then takes window insets, back/home
 * handling and selection events. A picked entry goes through openMenuItem, which lets LogUtils
 * handle the item if it matches, or else starts the native menu screen with no transition. Resume
 * mirrors the bank screens: skip once, finish at once when the app is not ready or no prop fetch
 * started, otherwise show progress and wait. onError hides progress, shows a certificate dialog
 * for CtsCertException, then finishes the resume work. Subclasses supply the progress display.
 */
package app.screen;

import app.menu.MenuItem2;
import app.rallenia.PropsErrorListener;
import app.navdrawer.NavDrawerEvents;
import app.ui2.BaseActivity;

import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.view.nativemenu.NavDrawerPresenter;
import net.zenlario.android.views.ViewUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;

/**
 * Used as a base activity for activities that use the new native menu.
 */
public abstract class NativeMenuActivity extends BaseActivity
        implements PropsErrorListener, NavDrawerEvents, drawer.NavDrawerEvents {

    /**
     * Native menu drawer.
     */
    protected NavDrawerPresenter nativeMenu;

    /**
     * Skips the next onResume handling once.
     */
    protected boolean skipNextResume = false;

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        // nativeMenu is null until the first setContentView, and onInsetsApplied and
        // onOptionsItemSelected dereference it; each further call replaces the presenter.
        createNativeMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (createFailed) {
            return;
        }

        // Same guard as the bank screens: creation failure stops before progressDialog is touched.
        progressDialog.setCancelable(false);
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    protected void onInsetsApplied(Insets insets) {
        nativeMenu.applyInsets(insets);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (skipNextResume) {
            skipNextResume = false;
            return;
        }

        if (!application.isReady()) {
            onResumeTaskDone();
            return;
        }

        if (application.requestProps(application.getBank(), this)) {
            // The argument is the cancelable flag, not visibility: this shows progress that cannot
            // be cancelled while props load.
            setProgressVisible(false);
            return;
        }

        onResumeTaskDone();
    }

    @Override
    public void onDrawerOpenSlideStarted(View drawerView) {
        hideKeyboard(drawerView);
    }

    @Override
    public void onMenuItemSelected(MenuItem2 item) {
        openMenuItem(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With a locked drawer, home closes it and finishes the screen as RESULT_CANCELED;
            // otherwise home only closes the drawer.
            if (nativeMenu.isDrawerLocked()) {
                nativeMenu.animateToClosed();
                finishWithResult(Activity.RESULT_CANCELED);
            } else {
                nativeMenu.closeDrawer();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void createNativeMenu() {
        nativeMenu = new NavDrawerPresenter(this, false,
                ContextCompat.getColor(this, R.color.drawer_scrim_logged_out), null);
    }

    protected void finishWithResult(int resultCode) {
        setResult(resultCode);
        // Finishes after any shared-element exit transition runs, rather than immediately.
        finishAfterTransition();
    }

    @Override
    public void onError(Exception ex) {
        hideProgress();
        // Only certificate failures get a dialog; any other exception just ends the wait.
        if (ex instanceof CtsCertException) ViewUtils.showCertErrorDialog(this, (CtsCertException)ex);
        // Resume work still completes after an error, so subclasses run their onResumeTaskDone
        // steps either way.
        onResumeTaskDone();
    }

    /**
     * The drawer's host events (NavDrawerPresenter): a picked entry opens as onMenuItemSelected does;
     * the pre-login screens show no page of their own in the drawer, nor its card banner.
     */
    @Override
    public String getCurrentTag() {
        return null;
    }

    @Override
    public void openMenuCard(MenuItem2 item) {
        // Cards take the same path as list entries, ending in openMenuItem.
        onMenuItemSelected(item);
    }

    /**
     * This and the following drawer callbacks are no-ops on these screens.
     */
    @Override
    public void onEmptyHook() {
    }

    @Override
    public void onResumeHook() {
    }

    @Override
    public void prepareContent() {
    }

    @Override
    public void refreshMenuTitle() {
    }

    @Override
    public void onSyncDone() {
    }

    @Override
    public void onAuthDone() {
    }

    @Override
    public void onRetryDone() {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Shows progress in the extending activity.
     *
     * @param cancelable whether the progress can be cancelled; some screens ignore it
     */
    public abstract void setProgressVisible(boolean cancelable);

    /**
     * Counterpart of setProgressVisible; onError calls it before continuing the resume work.
     */
    public abstract void hideProgress();

    /**
     * Override to add any additional tasks when onResume is done.
     */
    protected void onResumeTaskDone() {
        logEvent("resume task finished starting..");
    }

    protected void openMenuItem(MenuItem2 item) {
        if (LogUtils.isMatch(this, item, getStorage())) {
            // must return if match, else startActivity will be called
            return;
        }

        // Passes this screen's requiresLogin() so the launched menu screen keeps the same login
        // requirement.
        Intent intent = net.zenlario.android.view.nativemenu.NativeMenuActivity.createLaunchIntent(application,
                requiresLogin(), item.getKey(), item.getTitle(), null, true);
        startActivity(intent);
        // Zero animation resources suppress the default transition between the two menu screens.
        overridePendingTransition(0, 0);
    }


}
