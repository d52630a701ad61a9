/*
 * Reads the granted permissions and adds one scope; both may throw BrokerException.
 */
package app.broker.service;

import java.util.List;

import net.zenlario.android.service.BrokerException;

public interface PermissionBroker {
    void addPermission(String scope) throws BrokerException;

    List get() throws BrokerException;
}
