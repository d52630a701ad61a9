/*
 * Fetches alert types and user alerts as JSON from broker endpoints and turns them into
 * MutableAlertType and MutableAlert lists. Each method builds its URI from a named endpoint,
 * fetches JSON, parses every array element and wraps any IOException or JSONException in a
 * BrokerException, so one malformed element fails the whole call. It keeps no cache of its own.
 */
package alerts;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkAlertBroker implements AlertBroker {
    CtsAndroidApplication application;

    public NetworkAlertBroker(CtsAndroidApplication app) {
        this.application = app;
    }

    /**
     * Reads the "alertTypes" array. The key, category, fragments and canUserAddAlert are required,
     * and getString or getBoolean throws JSONException when one is missing.
     */
    static List parseAlertTypes(JSONObject json, CtsAndroidApplication application) throws BrokerException, JSONException {
        List alertTypes = new ArrayList();
        JSONArray alertTypesJson = json.getJSONArray("alertTypes");
        for (int i = 0; i < alertTypesJson.length(); i++) {
            MutableAlertType alert = new MutableAlertType();
            JSONObject alertJson = alertTypesJson.getJSONObject(i);
            alert.setKey(alertJson.getString("alertTypeKey"));
            alert.setCategoryCode(alertJson.getString("alertWidget"));
            JSONArray contentFragments = alertJson.getJSONArray("contentFragments");
            // Fragments are matched by code. Unknown codes are ignored, a repeated code overwrites
            // the earlier value, and a missing code leaves that field null.
            for (int j = 0; j < contentFragments.length(); j++) {
                JSONObject contentFragment = contentFragments.getJSONObject(j);
                String code = contentFragment.getString("code");
                if ("description".equals(code)) {
                    alert.setDescription(contentFragment.getString("value"));
                }
                if ("hint".equals(code)) {
                    alert.setHint(contentFragment.getString("value"));
                }
                if ("delivery-frequency".equals(code)) {
                    alert.setDeliveryFrequency(contentFragment.getString("value"));
                }
            }

            alert.setCanUserAddAlert(alertJson.getBoolean("canUserAddAlert"));
            // The type key is appended to the link string with no separator added here.
            alert.setAddAlertLink(NetworkUtils.buildBrokerUri(application, "add-alert-link").toString() + alert.getKey());
            alertTypes.add(alert);
        }
        return alertTypes;
    }

    public void clearCache() {
        // CachingAlertBroker.clearCache never calls its delegate, so this method is not reached
        // through that class.
        throw new UnsupportedOperationException("Not Supported by the inner broker");
    }

    public List getAlertTypes() throws BrokerException {
        Uri uri = NetworkUtils.buildBrokerUri(this.application, "api-alert-types");
        List alertTypes = new ArrayList();
        try {
            // Any IOException or JSONException from fetching or parsing is rethrown as a
            // BrokerException.
            return parseAlertTypes(NetworkUtils.fetchJson(this.application, uri.toString(), false), this.application);
        } catch (IOException e) {
            throw new BrokerException(e);
        } catch (JSONException e2) {
            throw new BrokerException(e2);
        }
    }

    public List getUserAlerts() throws BrokerException {
        Uri uri = NetworkUtils.buildBrokerUri(this.application, "api-alerts-all-for-user");
        try {
            JSONObject results = NetworkUtils.fetchJson(this.application, uri.toString(), true);
            List alerts = new ArrayList();
            JSONArray jSONArray = results.getJSONArray("alerts");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                MutableAlert alert = new MutableAlert();
                alert.setKey(jSONObject.getString("alertKey"));
                alert.setAccountKey(jSONObject.getString("accountKey"));
                alert.setPush(jSONObject.getBoolean("push"));
                // optString returns an empty string for a missing key, so the display name stays
                // null unless a non-empty value is present.
                String accountDisplayName = jSONObject.optString("accountDisplayName");
                if (!TextUtils.isEmpty(accountDisplayName)) {
                    alert.setAccountDisplayName(accountDisplayName);
                }
                // Only the "native-dynamic-description" fragment is used; without it the
                // description stays null, and every fragment must carry a code.
                JSONArray contentFragments = jSONObject.getJSONArray("contentFragments");
                for (int j = 0; j < contentFragments.length(); j++) {
                    JSONObject contentFragment = contentFragments.getJSONObject(j);
                    if (contentFragment.getString("code").equals("native-dynamic-description")) {
                        alert.setDescription(contentFragment.getString("value"));
                    }
                }
                // The edit link is the broker edit link with the alert key appended, so the key
                // must be set first.
                alert.setEditUrl(NetworkUtils.buildBrokerUri(this.application, "edit-alert-link").toString() + alert.getKey());
                alert.setAlertTypeKey(jSONObject.getString("alertTypeKey"));
                // An empty contacts array leaves the flag false; the loop stops at the first
                // contact whose isVerified is false.
                JSONArray contacts = jSONObject.getJSONArray("contacts");
                boolean unverified = false;
                for (int k = 0; k < contacts.length(); k++) {
                    if (!contacts.getJSONObject(k).getBoolean("isVerified")) {
                        unverified = true;
                        break;
                    }
                }
                alert.setHasUnverifiedContacts(unverified);
                alerts.add(alert);
            }
            return alerts;
        } catch (IOException e) {
            throw new BrokerException(e);
        } catch (JSONException e2) {
            throw new BrokerException(e2);
        }
    }
}
