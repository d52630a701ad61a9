package app.nav;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.rallenia.MobilePropUtils;
import drawer.NavDrawerCallbacks;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

/**
 * Fetches the badge count of a menu entry or tab: a GET (with the user's credentials) of the
 * entry's count link, resolved against the bank URL, whose JSON answer holds the number as "count".
 * Execute with the CtsAndroidApplication as the only parameter; the count goes to
 * NavDrawerCallbacks.onBadgeCountChanged under the entry's key.
 */
public class PageFetchTask extends BackgroundTask<Object, Void, Integer> {
    private static final String TAG = "PageFetchTask";

    private final String countUrl;
    private final String key;
    private final boolean refresh;
    private final NavDrawerCallbacks callbacks;

    /**
     * @param countUrl  the entry's count link (a bank path or a full URL)
     * @param key       key the count is reported under
     * @param refresh   true when a badge already shown is refreshed: a failed fetch then leaves it
     *                  as it is; a failed first fetch reports 0, which hides the badge
     * @param callbacks told the count on the main thread
     */
    public PageFetchTask(String countUrl, String key, boolean refresh, NavDrawerCallbacks callbacks) {
        this.countUrl = countUrl;
        this.key = key;
        this.refresh = refresh;
        this.callbacks = callbacks;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        CtsAndroidApplication application = (CtsAndroidApplication) params[0];
        String url = NetworkUtils.resolveBankUrl(MobilePropUtils.getBankProps(application), countUrl);
        if (url == null) {
            return null;
        }
        try {
            JSONObject result = NetworkUtils.fetchJson(application, url, true);
            return result.optInt("count", 0);
        } catch (IOException | BrokerException | JSONException e) {
            LogUtils.log(TAG, "badge count for " + key + " failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (callbacks == null || isCancelled()) {
            return;
        }
        if (count != null) {
            callbacks.onBadgeCountChanged(key, count);
        } else if (!refresh) {
            callbacks.onBadgeCountChanged(key, 0);
        }
    }
}
