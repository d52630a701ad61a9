/*
 * Loads one menu type through the shared MenuProvider in the background and passes the list, or
 * null on any failure, to its listener. Any type other than "public" also needs the service key
 * fetch to succeed before the list is delivered.
 */
package app.menu;

import app.broker.service.ServiceLookup;
import app.rallenia.PropsGateTask;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.List;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class MenuLoadTask extends PropsGateTask
{

    /**
     * These are the only type strings NetworkMenuSource accepts; any other makes getMenus throw
     * and the task deliver null.
     */
    static final String MENU_PUBLIC = "public";

    static final String MENU_NATIVE = "native";

    private MenuListener listener;

    private String menuType;

    public MenuLoadTask( MenuListener listener, String menuType ) {
        this.listener = listener;
        this.menuType = menuType;
    }

    @Override
    protected void onPostExecute( Object obj ) {
        deliverMenus((List) obj);
    }

    @Override
    protected List doInBackground( Object... params )
    {
        // params[0] must be the application, or the cast throws.
        CtsAndroidApplication app = (CtsAndroidApplication) params[0];

        List menus = null;

        try {
            MenuFacade provider = MenuProvider.get(app);
            menus = provider.getMenus(menuType);

        } catch (BrokerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return null;
        }

        // A cancelled task evicts the entry it may just have cached, so the next load fetches
        // again.
        if (isCancelled()) {
            MenuProvider.get(app).evict(menuType);
            return null;
        }

        if (MENU_PUBLIC.equals(menuType)) {
            return menus;
        }

        // If this fetch fails the task reports null, while the menus stay in the cache.
        try {
            ServiceLookup.fetchIbnkServiceKey(app);
        } catch (BrokerException e) {
            e.printStackTrace();
            return null;
        }
        return menus;
    }

    /**
     * With a null listener the result is dropped.
     */
    protected void deliverMenus( List menus ) {
        if (listener != null) {
            listener.onMenusLoaded(menuType, menus);
        }
    }
}
