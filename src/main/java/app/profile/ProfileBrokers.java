/*
 * Creates and keeps one broker chain for the process on the first getBroker call: a
 * DelegatingProfileBroker over a CachingProfileBroker over a NetworkProfileBroker.
 */
package app.profile;

import net.zenlario.android.CtsAndroidApplication;

public abstract class ProfileBrokers {
    private static DelegatingProfileBroker instance;

    public static DelegatingProfileBroker getBroker(CtsAndroidApplication application) {
        // Later calls return the first chain and ignore the application they pass.
        if (instance == null) {
            NetworkProfileBroker networkBroker= new NetworkProfileBroker(application);
            CachingProfileBroker cachingBroker= new CachingProfileBroker(application, networkBroker);
            instance= new DelegatingProfileBroker(cachingBroker);
        }
        return instance;
    }
}
