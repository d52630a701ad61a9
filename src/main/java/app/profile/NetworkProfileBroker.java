/*
 * Fetches the user profile as JSON from a remote endpoint and maps it onto a ProfileInfoImpl. get
 * resolves the "api-user-profile" URI from the loaded bank properties, fetches the JSON through
 * NetworkUtils, and copies the login date, user name, icon URL, action flag and key. An
 * IOException becomes a BrokerException. A JSONException is recorded in Crashlytics and turns into
 * a null profile. clear always throws; CachingProfileBroker, which wraps this broker in
 * ProfileBrokers, never forwards clear to it.
 */
package app.profile;

import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import app.rallenia.MobilePropUtils;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NetworkProfileBroker implements ProfileBroker {
    private CtsAndroidApplication application;

    NetworkProfileBroker(CtsAndroidApplication application) {
        this.application= application;
    }


    /**
     * Returns the href of the first element that is an object with type "icon", or null for a null
     * array or no match. For example, [{"type":"logo"},{"type":"icon","href":"x"}] gives "x".
     * optString returns "" for a missing key, so an icon entry without href gives an empty string.
     */
    private String findIconUrl(JSONArray pictureUrls) {
        if (pictureUrls != null) {
            for (int i = 0; i < pictureUrls.length(); i++) {
                JSONObject pictureUrl = pictureUrls.optJSONObject(i);
                if (pictureUrl != null && "icon".equals(pictureUrl.optString("type"))) {
                    String iconUrl = pictureUrl.optString("href");
                    return iconUrl != null
                            ? iconUrl
                            : null;
                }
            }
        }
        return null;
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Not Supported by the inner broker");
    }

    @Override
    public ProfileInfo get() throws BrokerException {
        Uri bankUri= MobilePropUtils.resolveBankUri(MobilePropUtils.loadBankProps(application), "api-user-profile");
        // A missing URI fails the call before any network request is made.
        if (bankUri == null) {
            throw new BrokerException("Bank URL in Mobile Props is null");
        }
        JSONObject json;
        try {
            json= NetworkUtils.fetchJson(application, bankUri.toString(), true);
        } catch (IOException ex) {
            throw new BrokerException(ex);
        } catch (JSONException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            return null;
        }
        ProfileInfoImpl profile= new ProfileInfoImpl();
        // Missing fields do not fail the call: optString gives "" and optBoolean gives false.
        profile.setLastLoginDate(json.optString("priorLastLoginDate"));
        profile.setUserName(json.optString("userName"));
        profile.setPictureUrl(findIconUrl(json.optJSONArray("pictureUrls")));
        profile.setActionRequired(json.optBoolean("isActionRequired"));
        profile.setKey(json.optString("key"));
        return profile;
    }
}
