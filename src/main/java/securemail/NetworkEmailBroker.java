/*
 * Handles secure mail through the profile service and keeps the category list in memory.
 * getCategories and reset are synchronized on this broker, so a reset cannot interleave with
 * filling the cache. sendEmail builds a JSON body and posts it with basic auth. Network, parse and
 * certificate errors are rethrown as BrokerException.
 */
package securemail;

import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Secure mail through the profile service: GET prop "api-securemail-categories"
 * ({"categories":[{"key","description"}]}), POST prop "api-securemail-send" ({"category","subject"}).
 * The category list is kept until reset().
 */
class NetworkEmailBroker implements EmailBroker {

    private final CtsAndroidApplication application;
    private List categories;

    NetworkEmailBroker(CtsAndroidApplication application) {
        this.application = application;
    }

    @Override
    public synchronized List getCategories() throws BrokerException {
        // A cached list is returned as the same object on each call until reset clears it.
        if (categories != null) {
            return categories;
        }
        Uri uri = NetworkUtils.buildProfileUri(application, "api-securemail-categories");
        try {
            JSONObject json = NetworkUtils.fetchJson(application, uri.toString(), true);
            JSONArray array = json.getJSONArray("categories");
            List result = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                result.add(new EmailCategory(item.getString("key"), item.getString("description")));
            }
            // The list is cached only after every entry parses. A missing key or description
            // throws before this field is set, so a failed load leaves nothing cached.
            categories = result;
            return result;
        } catch (IOException | JSONException e) {
            throw new BrokerException(e);
        }
    }

    @Override
    public void sendEmail(EmailCategory category, String subject) throws BrokerException {
        Uri uri = NetworkUtils.buildProfileUri(application, "api-securemail-send");
        try {
            JSONObject body = new JSONObject();
            // The category's key goes into the body, not its description.
            body.put("category", category.getKey());
            body.put("subject", subject);
            // try-with-resources closes the connection even when the status check below throws.
            try (HttpConnection httpConn = new HttpConnection(application, new URL(uri.toString()), "POST", false)) {
                httpConn.setBasicAuth(NetworkUtils.getCredentials(application));
                httpConn.setJsonBody(body.toString());
                httpConn.fetchBody();
                // Only 200, 201 and 204 count as sent. Any other status, for example 400, becomes
                // a BrokerException that carries the code.
                if (httpConn.getResponseCode() != 200 && httpConn.getResponseCode() != 201
                        && httpConn.getResponseCode() != 204) {
                    throw new BrokerException("Error. Status code = " + httpConn.getResponseCode());
                }
            }
        } catch (IOException | JSONException | CtsCertException e) {
            throw new BrokerException(e);
        }
    }

    @Override
    public synchronized void reset() {
        categories = null;
    }
}
