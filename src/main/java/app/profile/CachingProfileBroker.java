/*
 * Adds a cache to another ProfileBroker, kept in the application's shared map under the key
 * "UserProfile". get returns the stored profile, or fetches one from the delegate and stores it.
 * clear removes only that entry, so the next get fetches again.
 */
package app.profile;

import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class CachingProfileBroker implements ProfileBroker {
    private CtsAndroidApplication application;
    private ProfileBroker delegate;

    CachingProfileBroker(CtsAndroidApplication application, ProfileBroker delegate) {
        this.application= application;
        this.delegate= delegate;
    }

    @Override
    public void clear() {
        Map applicationCache= application.getCache();
        applicationCache.remove("UserProfile");
    }

    @Override
    public ProfileInfo get() throws BrokerException {
        Map applicationCache= application.getCache();
        ProfileInfo profile= (ProfileInfo) applicationCache.get("UserProfile");
        // A stored null counts as a miss. A delegate that returns null is therefore asked again on
        // each call, and a thrown BrokerException stores nothing.
        if (profile == null) {
            profile= delegate.get();
            applicationCache.put("UserProfile", profile);
        }
        return profile;
    }
}
