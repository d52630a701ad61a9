/*
 * Supplies the user's service list; clear drops any held copy.
 */
package app.broker.service;

import java.util.List;

import net.zenlario.android.service.BrokerException;

interface ServiceBroker {
    void clear();

    List get() throws BrokerException;
}
