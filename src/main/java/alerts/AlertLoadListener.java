/*
 * Callbacks for the three AlertLoadTask modes; each receives an error flag along with whatever
 * data was loaded.
 */
package alerts;

import java.util.List;

public interface AlertLoadListener {
    void onPushAlertsLoaded(boolean requestError, boolean hasPushAlerts);
    void onAddableAlertTypesLoaded(boolean requestError, List addableAlertTypes);
    void onAlertsLoaded(boolean requestError, List alerts, boolean notificationsEnabled);

}
