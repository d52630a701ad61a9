/*
 * Forwards both permission calls unchanged to the broker given at construction, so any result or
 * BrokerException comes from that wrapped broker.
 */
package app.broker.service;

import java.util.List;

import net.zenlario.android.service.BrokerException;

public class DelegatingPermissionBroker implements PermissionBroker {
    private PermissionBroker delegate;

    DelegatingPermissionBroker(PermissionBroker delegate) {
        this.delegate = delegate;
    }

    @Override // app.broker.service.PermissionBroker
    public void addPermission(String scope) throws BrokerException {
        this.delegate.addPermission(scope);
    }

    @Override // app.broker.service.PermissionBroker
    public List get() throws BrokerException {
        return this.delegate.get();
    }
}
