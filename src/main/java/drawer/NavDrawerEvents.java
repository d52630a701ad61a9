package drawer;

import android.view.View;

import app.menu.MenuItem2;

/**
 * What the navigation drawer asks of its host activity.
 */
public interface NavDrawerEvents {

    /**
     * Tag of the fragment shown in the content pane.
     */
    String getCurrentTag();

    void onDrawerOpenSlideStarted(View drawerView);

    void onEmptyHook();

    void onResumeHook();

    void openMenuCard(MenuItem2 item);

    /**
     * Called when the session has ended, before the host closes.
     */
    void prepareContent();

    void refreshMenuTitle();
}
