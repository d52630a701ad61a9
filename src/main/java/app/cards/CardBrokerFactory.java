/*
 * Builds one shared chain on the first call: the delegating broker over the caching broker over
 * the network broker. Later calls return that instance and ignore their app argument.
 */
package app.cards;

import net.zenlario.android.CtsAndroidApplication;

public abstract class CardBrokerFactory {
    private static DelegatingCardBroker inner;

    public static DelegatingCardBroker get(CtsAndroidApplication app) {
        if (inner == null) {
            NetworkCardBroker network = new NetworkCardBroker(app);
            CachingCardBroker cache = new CachingCardBroker(network,app);
            inner = new DelegatingCardBroker(cache);
        }
        return inner;
    }
}
