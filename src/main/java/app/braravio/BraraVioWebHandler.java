/*
 * Handles quick balance credential lookup, device registration and token cleanup for one
 * application and token broker. getCredentials keeps the login response in the application cache
 * under a key built from the container label, and calls the broker only on a cache miss.
 * buildResponse registers the device and saves the returned limited access token. It then removes
 * that cache entry, so the next getCredentials authenticates again. enroll revokes a token, and it
 * clears stored tokens and the cached response even when revocation throws.
 */
package app.braravio;

import android.webkit.WebResourceResponse;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.newsanchor.NewsAnchorManager;
import net.zenlario.android.garrevik.BraraVioHelper;
import net.zenlario.android.service.BrokerException;

import org.json.JSONException;
import org.json.JSONObject;

import app.broker3.BrokerMethod;
import app.broker3.TokenBrokerDelegate;
import app.auth.Credentials;
import app.files.DisplayUtils;
import app.login.LoginContainer;
import app.login.LoginResponse;
import app.rallenia.MobilePropUtils;
import app.garrevik.BraraVioTokenStore;
import device.broker.BrokerFactory;
import device.broker.Device;

/**
 * Class to handle processing for quick balance API endpoints
 */
public class BraraVioWebHandler {

    private CtsAndroidApplication application;
    private TokenBrokerDelegate broker;


    /**
     * Package-private, and BraraVioHandlers.getInstance builds and keeps one shared instance.
     */
    BraraVioWebHandler(CtsAndroidApplication application, TokenBrokerDelegate broker) {
        this.application = application;
        this.broker = broker;
    }


    /**
     * Returns null for any authentication status other than 200, and a 401 also clears the stored
     * tokens for this container.
     */
    Credentials getCredentials(LoginContainer accountType) throws AuthenticationException {
        String secret = BraraVioHelper.readSecondaryValue(application, accountType);
        Map cache = application.getCache();
        // A cached response skips the broker call, so its token stays in use until
        // clearCachedResponse removes the entry.
        LoginResponse tokenResponse = (LoginResponse)cache.get("QBalLATAuthResponse." + accountType.getLabel());

        if(tokenResponse == null) {
            String primary = BraraVioHelper.readPrimaryValue(application, accountType);
            tokenResponse = broker.authenticate(primary, secret, application.getString(R.string.cts_base_domain));

            if(tokenResponse.getStatusCode() != 200) {
                if(tokenResponse.getStatusCode() == 401) {
                    BraraVioTokenStore tokenStore = new BraraVioTokenStore(application);
                    tokenStore.clearTokens(accountType);
                }

                return null;
            } else {
                cache.put("QBalLATAuthResponse." + accountType.getLabel(), tokenResponse);

                // Only the RETAIL container refreshes the display after a fresh authentication.
                if(accountType == LoginContainer.RETAIL) {
                    DisplayUtils.refreshDisplay(application);
                }
            }
        }


        String token = tokenResponse.getToken();

        // The secondary value gets an L prefix, e.g. abc becomes Labc.
        return new Credentials(("L" + secret), token);
    }

    //Method to explicitly revoke the quick balance token and clear stored tokens
    public void enroll(String token) throws BrokerException {
        LoginContainer dataStore = application.getDataStore();

        // The finally block runs the cleanup whether revokeToken succeeds or throws, and a
        // BrokerException still reaches the caller afterwards.
        try {
            broker.revokeToken(token, BrokerMethod.QUICK_BALANCE);
        } finally {
            BraraVioTokenStore tokenStore = new BraraVioTokenStore(application);
            tokenStore.clearTokens(dataStore);
            clearCachedResponse(dataStore);
        }
    }


    /**
     * Registers the device for quick balance, stores the limited access token
     * and builds a web response from the registration response
     */
    public WebResourceResponse buildResponse() {
        BraraVioTokenStore tokenStore = null;
        LoginContainer dataStore = null;
        String limitedAccessToken = null;
        HttpConnection connection = null;
        String output = null;
        try {
            Device device = null;
            // Only the RETAIL container sends the current device, and other containers register
            // with a null device.
            if (application.getDataStore() == LoginContainer.RETAIL) {
                device = BrokerFactory.getBroker(application).getCurrent();
            }
            connection = broker.registerDevice(BrokerMethod.QUICK_BALANCE, application.getString(R.string.cts_base_domain), device);

            // A null connection returns the error response without reading a body.
            if(connection == null) {
                return BraraVioHelper.buildErrorResponse(application);
            } else {
                output = connection.getResponseBody();
            }
            JSONObject json = new JSONObject(output);
            // A missing limitedAccessToken key throws JSONException, which is logged and turned
            // into the error response like a broker failure.
            limitedAccessToken = json.getString("limitedAccessToken");
        } catch (BrokerException | JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return BraraVioHelper.buildErrorResponse(application);
        }

        dataStore = application.getDataStore();
        // Drops the first character of the bank key, e.g. X42 becomes 42.
        String passkey = application.getBankInfo().getKey().substring(1);
        try {
            tokenStore = new BraraVioTokenStore(application);
            // Any save failure returns the error response before the cache is cleared or the news
            // anchor is changed.
            tokenStore.saveTokens(passkey, limitedAccessToken, dataStore);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return BraraVioHelper.buildErrorResponse(application);
        }

        //Clear token from cache
        clearCachedResponse(dataStore);

        //Update news anchor if necessary
        String feature = MobilePropUtils.getProp(MobilePropUtils.loadBankProps(application), "news-anchor-feature-retail");
        if("Quick Balance".equals(feature)) {
            NewsAnchorManager.disable(application, feature);
        }

        // The body read earlier is wrapped again as a stream, and getBytes uses the platform
        // default charset.
        ByteArrayInputStream stream = new ByteArrayInputStream(output.getBytes());
        String contentEncoding = connection.getContentEncoding();

        Map headers = connection.getHeaders();
        int code = connection.getResponseCode();
        String responsePhrase = connection.getResponseMessage();

        // A null or blank reason phrase is replaced by the numeric code, e.g. 200 becomes "200",
        // because WebResourceResponse requires a non-empty phrase.
        if(responsePhrase == null || "".equals(responsePhrase.trim())) {
            responsePhrase = "" + code;
        }

        WebResourceResponse response = new WebResourceResponse("application/json", contentEncoding, stream);
        response.setResponseHeaders(headers);
        response.setStatusCodeAndReasonPhrase(code, responsePhrase);
        return response;
    }

    /**
     * Quick balance setup check: registers the device and stores the token as buildResponse does.
     * The setup succeeded when the response status is 200.
     */
    public WebResourceResponse checkStatus() {
        return buildResponse();
    }

    /**
     * Removes the entry that getCredentials caches, so the next lookup for that container
     * authenticates again.
     */
    void clearCachedResponse(LoginContainer dataStore) {
        //Clear token from cache
        Map cache = application.getCache();
        cache.remove("QBalLATAuthResponse." + dataStore.getLabel());
    }

}
