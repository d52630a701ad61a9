/*
 * Lazily creates one shared delegating broker around the remote broker. Later calls return that
 * same broker and ignore the application passed.
 */
package app.broker.service;

import net.zenlario.android.CtsAndroidApplication;

public abstract class PermissionBrokerProvider {
    private static DelegatingPermissionBroker instance;

    public static DelegatingPermissionBroker getBroker(CtsAndroidApplication application) {
        if (instance == null) {
            instance = new DelegatingPermissionBroker(new RemotePermissionBroker(application));
        }
        return instance;
    }
}
