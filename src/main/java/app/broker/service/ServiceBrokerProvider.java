/*
 * On first use, builds one shared chain: a delegating wrapper over the cache over the network
 * broker. Every later call returns that chain and ignores the application argument.
 */
package app.broker.service;

import net.zenlario.android.CtsAndroidApplication;

public abstract class ServiceBrokerProvider {
    private static DelegatingServiceBroker instance;

    public static DelegatingServiceBroker getServiceBroker(CtsAndroidApplication application) {
        if (instance == null) {
            instance = new DelegatingServiceBroker(new CachingServiceBroker(new NetworkServiceBroker(application), application));
        }
        return instance;
    }
}
