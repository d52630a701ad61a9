/*
 * Supplies alert types and user alerts, plus a clearCache call for implementations that cache
 * them.
 */
package alerts;

import java.util.List;

import net.zenlario.android.service.BrokerException;

public interface AlertBroker {
    void clearCache();

    List getAlertTypes() throws BrokerException;

    List getUserAlerts() throws BrokerException;

}
