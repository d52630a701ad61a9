/*
 * Wraps another AlertBroker and keeps its results in the application's shared cache map under
 * "UserAlerts", "AlertTypes" and "AlertTypeMap". Alert types are indexed by key in the type map,
 * and getUserAlerts uses that map to fill each alert's type description. Callers always receive
 * copies of the cached alerts.
 */
package alerts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.service.BrokerException;

class CachingAlertBroker implements AlertBroker {
    private AlertBroker delegate;
    private CtsAndroidApplication application;

    CachingAlertBroker(AlertBroker delegate, CtsAndroidApplication application) {
        this.delegate = delegate;
        this.application = application;
    }

    /**
     * AlertTypeMap is not removed, so the next getAlertTypes adds to the old map, and keys no
     * longer sent by the server stay resolvable.
     */
    public void clearCache() {
        this.application.getCache().remove("UserAlerts");
        this.application.getCache().remove("AlertTypes");
    }

    public List getAlertTypes() throws BrokerException {
        Map cache = this.application.getCache();
        List alertTypes = (List) cache.get("AlertTypes");
        if (alertTypes == null) {
            alertTypes = this.delegate.getAlertTypes();
            cache.put("AlertTypes", alertTypes);
            // An existing map is reused and updated; for duplicate keys, the type loaded last
            // wins.
            Map alertTypeMap = (Map) cache.get("AlertTypeMap");
            if (alertTypeMap == null) {
                alertTypeMap = new HashMap();
            }
            for (AlertType alertType : (List<AlertType>) alertTypes) {
                alertTypeMap.put(alertType.getKey(), alertType);
            }
            cache.put("AlertTypeMap", alertTypeMap);
        }
        return alertTypes;
    }

    public List getUserAlerts() throws BrokerException {
        Map cache = this.application.getCache();
        List alerts = (List) cache.get("UserAlerts");
        if (alerts == null) {
            alerts = this.delegate.getUserAlerts();
            // Each lookup for a key missing from the type map forces a fresh type fetch, so
            // several unknown keys mean several fetches.
            for (Alert alert : (List<Alert>) alerts) {
                AlertType alertType = getAlertType(alert.getAlertTypeKey());
                // The delegate must return MutableAlert objects, since the type description is set
                // through a cast; types that cannot be matched get the unknown_alert string.
                if (alertType != null) {
                    ((MutableAlert) alert).setTypeDescription(alertType.getDescription());
                } else {
                    ((MutableAlert) alert).setTypeDescription(this.application.getString(R.string.unknown_alert));
                }
            }
            // The cached list holds the enriched originals.
            cache.put("UserAlerts", alerts);
        }
        // Hands out fresh copies, so callers that edit them, for example through
        // AlertFactory.setAccountDisplayName, cannot change the cached alerts.
        List copies = new ArrayList();
        for (Alert alert2 : (List<Alert>) alerts) {
            copies.add(new MutableAlert(alert2));
        }
        return copies;
    }

    public AlertType getAlertType(String key) throws BrokerException {
        Map cache = this.application.getCache();
        Map alertTypeMap = (Map) cache.get("AlertTypeMap");
        if (alertTypeMap != null) {
            AlertType alertType = (AlertType) alertTypeMap.get(key);
            if (alertType != null) {
                return alertType;
            }
        }
        // Unknown key: reload the alert types, which also refreshes the type map
        this.application.getCache().remove("AlertTypes");
        getAlertTypes();
        // getAlertTypes has just stored the map, so it is non-null here; the result is still null
        // when the fresh types lack the key.
        return (AlertType) ((Map) cache.get("AlertTypeMap")).get(key);
    }
}
