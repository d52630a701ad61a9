/*
 * Lazily builds one shared BrokerClient over a cached network broker; only the application passed
 * on the first call is kept.
 */
package app.broker;

import net.zenlario.android.CtsAndroidApplication;

public abstract class BrokerProvider {

    private static BrokerClient instance;

    public static BrokerClient getBrokerClient(CtsAndroidApplication ctsAndroidApplication) {
        if (instance == null) {
            instance = new BrokerClient(new CachedBroker(new NetworkBroker(ctsAndroidApplication), ctsAndroidApplication));
        }
        return instance;
    }
}
