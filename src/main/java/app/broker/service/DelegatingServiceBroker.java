/*
 * Passes clear and get straight to the wrapped broker. ServiceBrokerProvider puts this around the
 * caching broker, so clear empties the cached list.
 */
package app.broker.service;

import java.util.List;

import net.zenlario.android.service.BrokerException;

public class DelegatingServiceBroker implements ServiceBroker {
    private ServiceBroker delegate;

    DelegatingServiceBroker(ServiceBroker delegate) {
        this.delegate = delegate;
    }

    @Override // app.broker.service.ServiceBroker
    public void clear() {
        this.delegate.clear();
    }

    @Override // app.broker.service.ServiceBroker
    public List get() throws BrokerException {
        return this.delegate.get();
    }
}
