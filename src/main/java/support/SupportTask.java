package support;

import android.net.Uri;

import java.io.IOException;

import drawer.NavDrawerCallbacks;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the unread secure-mail count shown on the support entries and reports it as the badge
 * count of the given menu key. The count comes from the given url or, when it is null, from prop
 * "api-securemail-count" on the profile service ({"count": n}). The application is the first
 * execute argument.
 */
public class SupportTask extends BackgroundTask {

    private final String url;
    private final String key;
    private final boolean reportFailure;
    private final NavDrawerCallbacks listener;

    public SupportTask(String url, String key, boolean reportFailure, NavDrawerCallbacks listener) {
        this.url = url;
        this.key = key;
        this.reportFailure = reportFailure;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        CtsAndroidApplication application = (CtsAndroidApplication) params[0];
        try {
            String countUrl = url;
            if (countUrl == null) {
                Uri uri = NetworkUtils.buildProfileUri(application, "api-securemail-count");
                countUrl = uri.toString();
            }
            JSONObject json = NetworkUtils.fetchJson(application, countUrl, true);
            return json.optInt("count", 0);
        } catch (BrokerException | IOException | JSONException e) {
            return null;
        }
    }

    /**
     * A failed load reports 0, or -1 (count unknown) when reportFailure is set.
     */
    @Override
    protected void onPostExecute(Object result) {
        if (listener == null) {
            return;
        }
        if (result != null) {
            listener.onBadgeCountChanged(key, (Integer) result);
        } else {
            listener.onBadgeCountChanged(key, reportFailure ? -1 : 0);
        }
    }
}
