/*
 * Lazily builds one process-wide ImageBrokerFacade over a CachingImageBroker that wraps a
 * NetworkImageBroker. Only the application from the first call is kept; later arguments are
 * ignored.
 */
package app.cards;

import net.zenlario.android.CtsAndroidApplication;

public abstract class ImageBrokerProvider {
    private static ImageBrokerFacade instance;

    public static ImageBrokerFacade getInstance(CtsAndroidApplication application) {
        if (instance == null) {
            ImageBroker net = new NetworkImageBroker(application);
            ImageBroker caching = new CachingImageBroker(net, application);
            instance = new ImageBrokerFacade(caching);
        }
        return instance;
    }
}
