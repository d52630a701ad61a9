/*
 * Talks to the "api-permissions-self" endpoint resolved from the bank properties. get fetches JSON
 * and reads a nested list of permission strings. addPermission sends a PUT with basic auth from
 * the application's bank info and a JSON body holding the one scope. The static helpers report
 * each failure as IOException, which the public methods wrap in BrokerException, so callers see a
 * single exception type.
 */
package app.broker.service;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.rallenia.MobilePropUtils;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemotePermissionBroker implements PermissionBroker {
    private CtsAndroidApplication application;

    RemotePermissionBroker(CtsAndroidApplication application) {
        this.application = application;
    }

    @Override // app.broker.service.PermissionBroker
    public List get() throws BrokerException {
        try {
            return fetchPermissions(this.application);
        } catch (IOException e) {
            throw new BrokerException(e);
        }
    }

    @Override // app.broker.service.PermissionBroker
    public void addPermission(String scope) throws BrokerException {
        try {
            putPermission(this.application, scope);
        } catch (IOException e) {
            throw new BrokerException(e);
        }
    }

    /**
     * For scope "read" the body sent is {"permissions":["read"]}. The context must be the
     * CtsAndroidApplication, because it is cast to read the bank info for basic auth.
     */
    private static void putPermission(Context context, String scope) throws IOException {
        JSONArray scopesArray = new JSONArray();
        scopesArray.put(scope);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("permissions", scopesArray);
            Uri uri = getPermissionsUri(context);
            if (uri != null) {
                URL url = new URL(uri.toString());
                HttpConnection conn = new HttpConnection(context, url, "PUT", true);
                CtsAndroidApplication app = (CtsAndroidApplication) context;
                conn.setBasicAuth(app.getBankInfo());
                conn.setJsonBody(jsonBody.toString());
                try {
                    // Any returned body is ignored; failure shows only as an exception, and
                    // CtsCertException is rewrapped as IOException.
                    conn.fetchBody();
                } catch (CtsCertException e) {
                    throw new IOException(e);
                }
            } else {
                throw new IOException("Mobile Properties not valid");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * Both callers treat a null result as an IOException and make no request.
     */
    private static Uri getPermissionsUri(Context context) {
        return MobilePropUtils.resolveBankUri(MobilePropUtils.loadBankProps(context), "api-permissions-self");
    }

    private static List fetchPermissions(Context context) throws IOException {
        Uri uri = getPermissionsUri(context);
        if (uri != null) {
            try {
                JSONObject obj = NetworkUtils.fetchJson(context, uri.toString(), true);
                List<String> permissions = new ArrayList<>();
                try {
                    // The reply needs an object under "permissions" that holds a "permissions"
                    // array. For example, {"permissions":{"permissions":["a","b"]}} yields [a, b].
                    JSONArray permsArray = obj.getJSONObject("permissions").getJSONArray("permissions");
                    for (int i = 0; i < permsArray.length(); i++) {
                        permissions.add(permsArray.getString(i));
                    }
                    return permissions;
                } catch (JSONException ex) {
                    throw new IOException(ex);
                }
            } catch (JSONException | BrokerException ex2) {
                throw new IOException(ex2);
            }
        } else {
            throw new IOException("Bank URL in Mobile Props is null");
        }
    }
}
