/*
 * Lazily builds one shared AccountManager over a CachingBroker over a NetworkAccountBroker. The
 * application passed on the first call is kept, and later arguments are ignored.
 */
package app.braravio;

import net.zenlario.android.CtsAndroidApplication;

public abstract class AccountManagerProvider {

    private static AccountManager instance;

    public static AccountManager getInstance(CtsAndroidApplication app) {
        if (instance == null) {
            NetworkAccountBroker networkBroker = new NetworkAccountBroker(app);
            CachingBroker broker = new CachingBroker(networkBroker, app);
            instance = new AccountManager(broker, app);
        }
        return instance;
    }


}
