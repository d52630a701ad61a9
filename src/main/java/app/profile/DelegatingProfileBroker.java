/*
 * Forwards get and clear unchanged to the wrapped broker. ProfileBrokers returns this type,
 * wrapping the caching broker.
 */
package app.profile;

import net.zenlario.android.service.BrokerException;

public class DelegatingProfileBroker implements ProfileBroker {
    private ProfileBroker delegate;

    DelegatingProfileBroker(ProfileBroker delegate) {
        this.delegate= delegate;
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public ProfileInfo get() throws BrokerException {
        return delegate.get();
    }
}
