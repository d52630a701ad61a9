package app.navdrawer;

import android.view.View;

import app.menu.MenuItem2;

/**
 * Drawer events of the pre-login native-menu screens (app.screen.NativeMenuActivity): the drawer
 * opening, an entry picked, and the ends of the sync, login and retry steps the host runs.
 */
public interface NavDrawerEvents {

    void onDrawerOpenSlideStarted(View drawerView);

    void onMenuItemSelected(MenuItem2 item);

    /** Subtitle shown under the drawer's title; null for none. */
    String getSubtitle();

    void onSyncDone();

    void onAuthDone();

    void onRetryDone();

    void onDismiss();
}
