/*
 * Lazily builds one shared MenuFacade over a cache that wraps the network source.
 */
package app.menu;

import net.zenlario.android.CtsAndroidApplication;

public abstract class MenuProvider
{

    private static MenuFacade instance;

    /**
     * Once built, later calls ignore the app they are given.
     */
    public static MenuFacade get( CtsAndroidApplication app ) {
        if (instance == null) {
            MenuSource network = new NetworkMenuSource(app);
            MenuSource caching = new CachingMenuSource(app, network);
            instance = new MenuFacade(caching);
        }

        return instance;
    }

}
