/*
 * Loads the profile through the broker passed as the first task parameter and hands it to a
 * LoginListener. The result is null when loading failed. A BrokerException is recorded in
 * Crashlytics and yields null.
 */
package app.profile;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.service.BrokerException;

public class ProfileLoadTask extends BackgroundTask {

    private LoginListener callback;

    public ProfileLoadTask(LoginListener callback) {
        this.callback= callback;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverProfile((ProfileInfo) result);
    }

    @Override
    protected ProfileInfo doInBackground(Object... params) {
        DelegatingProfileBroker broker= (DelegatingProfileBroker) params[0];
        ProfileInfo profile= null;
        try {
            profile= broker.get();
        } catch (BrokerException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
        // If the task was cancelled, clear reaches the caching broker and drops the profile just
        // stored there, so a later load fetches afresh. The profile is still returned.
        if (isCancelled()) {
            broker.clear();
        }
        return profile;
    }

    protected void deliverProfile(ProfileInfo profile) {
        if (callback != null) {
            callback.onProfileLoaded(profile);
        }
    }
}
