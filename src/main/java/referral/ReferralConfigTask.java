/*
 * Fetches the referral offer and hands it to the listener. doInBackground builds the profile URI,
 * fetches the JSON and parses it. onPostExecute casts the result back and passes it on.
 */
package referral;

import android.net.Uri;

import java.io.IOException;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONException;

import app.model.ReferralInfo;

/**
 * Loads the user's refer-a-friend offer (GET prop "api-referral" on the profile service); the
 * application is the first execute argument.
 */
public class ReferralConfigTask extends BackgroundTask {

    private final ReferralConfigListener listener;

    public ReferralConfigTask(ReferralConfigListener listener) {
        this.listener = listener;
    }

    @Override
    protected ReferralInfo doInBackground(Object... params) {
        // params[0] must be the application; any other type fails this cast.
        CtsAndroidApplication application = (CtsAndroidApplication) params[0];
        try {
            Uri uri = NetworkUtils.buildProfileUri(application, "api-referral");
            return ReferralInfo.fromJson(NetworkUtils.fetchJson(application, uri.toString(), true));
        } catch (BrokerException | IOException | JSONException e) {
            // Broker, I/O and parse failures all end as null, which the listener receives as a
            // failed load.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            listener.setRafConfig((ReferralInfo) result);
        }
    }
}
