/*
 * Wraps another TokenBroker and keeps hashed limited-access tokens in the application's cache map,
 * keyed by method code and plain token. fetchToken answers from the cache and goes to the delegate
 * only on a miss. registerDevice seeds the cache from a QUICK_BALANCE registration response, and
 * revokeToken and clearTokens remove entries. Authentication and token linking pass straight
 * through.
 */
package app.broker3;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.login.LoginResponse;
import device.broker.Device;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.service.BrokerException;

import org.json.JSONException;
import org.json.JSONObject;

class CachingTokenBroker implements TokenBroker {

    private TokenBroker delegate;
    private CtsAndroidApplication application;

    CachingTokenBroker(CtsAndroidApplication application, TokenBroker delegate) {
        this.delegate = delegate;
        this.application = application;
    }

    /**
     * For QUICK_BALANCE and token abc this yields LimitedAccessTokenHashed.QBAL.abc, so the same
     * token under the two methods gets two separate entries.
     */
    private static String cacheKey(String token, BrokerMethod method) {
        return "LimitedAccessTokenHashed." + method.getCode() + "." + token;
    }

    @Override
    public String fetchToken(String token, BrokerMethod method) throws BrokerException {
        Map cache = this.application.getCache();
        String hashed = (String) cache.get(cacheKey(token, method));
        // A missing key and a stored null look the same here, so both fall through to the
        // delegate, and its result is written back under the same key.
        if (hashed == null) {
            hashed = this.delegate.fetchToken(token, method);
            cache.put(cacheKey(token, method), hashed);
        }
        return hashed;
    }

    @Override
    public LoginResponse authenticate(String limitedAccessToken, String userName, String developerKey)
            throws AuthenticationException {
        return delegate.authenticate(limitedAccessToken, userName, developerKey);
    }

    @Override
    public void revokeToken(String token, BrokerMethod method) throws BrokerException {
        // The delegate is called before the entry is removed, so if it throws BrokerException the
        // cached hash stays.
        this.delegate.revokeToken(token, method);
        Map cache = this.application.getCache();
        cache.remove(cacheKey(token, method));
    }

    @Override
    public HttpConnection registerDevice(BrokerMethod method, String developerKey, Device device)
            throws BrokerException {
        HttpConnection connection = this.delegate.registerDevice(method, developerKey, device);
        // Only QUICK_BALANCE responses are parsed. Both fields must be present, and a missing
        // field or an unparsable body becomes a BrokerException even though the delegate call
        // itself returned.
        if (method == BrokerMethod.QUICK_BALANCE && connection != null) {
            String responseBody = connection.getResponseBody();
            try {
                JSONObject response = new JSONObject(responseBody);
                String token = response.getString("limitedAccessToken");
                String hashed = response.getString("hashedLimitedAccessToken");
                Map cache = this.application.getCache();
                cache.put(cacheKey(token, method), hashed);
                return connection;
            } catch (JSONException e) {
                throw new BrokerException(e);
            }
        }
        return connection;
    }

    @Override
    public void clearTokens(BrokerMethod method) {
        Map cache = this.application.getCache();
        for (Iterator iterator = cache.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Matches on the prefix built from the method code, so every cached token of that
            // method is dropped. Every key in the cache must be a String for this cast to hold.
            // Removal goes through the iterator so the map can change while it is being walked.
            if (((String) entry.getKey()).startsWith("LimitedAccessTokenHashed." + method.getCode())) {
                iterator.remove();
            }
        }
    }

    @Override
    public void linkTokens(List tokens, String deviceKey) throws BrokerException {
        this.delegate.linkTokens(tokens, deviceKey);
    }

}
