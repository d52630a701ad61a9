package alerts;

import java.util.List;

import net.zenlario.android.service.BrokerException;

/**
 * Public entry point. It forwards to the caching broker and adds the push-alert check.
 */
public class AlertBrokerFacade implements AlertBroker {
    private AlertBroker delegate;

    AlertBrokerFacade(AlertBroker delegate) {
        this.delegate = delegate;
    }

    public void clearCache() {
        this.delegate.clearCache();
    }

    /**
     * Drops the cached alerts and types, so the next load reads them from the server again.
     */
    public void refresh() {
        clearCache();
    }

    /**
     * Same as refresh: the alerts are fetched again on their next load.
     */
    public void reload() {
        refresh();
    }

    public List getAlertTypes() throws BrokerException {
        return this.delegate.getAlertTypes();
    }

    public List getUserAlerts() throws BrokerException {
        return this.delegate.getUserAlerts();
    }

    /**
     * Goes through the delegate's getUserAlerts, so a cached list is used when there is one.
     */
    boolean hasPushAlerts() throws BrokerException {
        return AlertFactory.hasPushAlerts(this.delegate.getUserAlerts());
    }
}
