package tasks;

import android.net.Uri;

import java.io.IOException;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the user's status for the person-to-person payments service (GET prop "api-zelle-status"
 * on the profile service: {"enrolled", "eligible", "tosAccepted"}). The application is the first
 * execute argument. A failed check reports not enrolled and not eligible.
 */
public class StatusCheckTask extends BackgroundTask {

    private final SslSocketFactories listener;
    private boolean enrolled;
    private boolean eligible;
    private boolean tosAccepted;

    public StatusCheckTask(SslSocketFactories listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        CtsAndroidApplication application = (CtsAndroidApplication) params[0];
        try {
            Uri uri = NetworkUtils.buildProfileUri(application, "api-zelle-status");
            JSONObject json = NetworkUtils.fetchJson(application, uri.toString(), true);
            enrolled = json.optBoolean("enrolled", false);
            eligible = json.optBoolean("eligible", false);
            tosAccepted = json.optBoolean("tosAccepted", false);
            return true;
        } catch (BrokerException | IOException | JSONException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener == null) {
            return;
        }
        if (Boolean.TRUE.equals(result)) {
            listener.onResult(enrolled, eligible, tosAccepted);
        } else {
            listener.onResult(false, false, false);
        }
    }
}
