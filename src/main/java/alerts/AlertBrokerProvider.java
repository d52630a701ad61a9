/*
 * Lazily builds one shared AlertBrokerFacade around a CachingAlertBroker and hands that same
 * instance to every later caller.
 */
package alerts;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;

public abstract class AlertBrokerProvider {
    private static AlertBrokerFacade instance;

    public static AlertBrokerFacade getInstance(CtsAndroidApplication app) {
        if (instance == null) {
            // The app passed on the first call is the one kept; later calls ignore their argument.
            instance = new AlertBrokerFacade(new CachingAlertBroker(LogUtils.createTracker(app), app));
        }
        return instance;
    }
}
