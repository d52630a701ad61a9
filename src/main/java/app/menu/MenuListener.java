/*
 * Receives the loaded list for a menu type, or null when loading failed.
 */
package app.menu;

import java.util.List;

public interface MenuListener
{
    public void onMenusLoaded( String type, List menu );
}
