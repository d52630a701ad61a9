package app.fingerprint;

import java.net.HttpURLConnection;

import app.broker3.BrokerMethod;
import app.broker3.TokenBrokerDelegate;
import app.broker3.TokenBrokerFactory;
import app.login.LoginContainer;
import device.broker.BrokerFactory;
import device.broker.Device;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.fingerprint.FingerprintTokenStore;
import net.zenlario.android.fingerprint.FingerprintUtils;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.service.BrokerException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fingerprint login counterpart of the quick balance web handler: registers this device for a
 * fingerprint limited access token and stores it, or revokes the stored one.
 */
public class FingerprintHandlers {

    private static FingerprintHandlers instance = null;

    private CtsAndroidApplication application;
    private TokenBrokerDelegate broker;

    private FingerprintHandlers(CtsAndroidApplication application, TokenBrokerDelegate broker) {
        this.application = application;
        this.broker = broker;
    }

    /**
     * Created once; later calls reuse the first application and broker.
     */
    public static FingerprintHandlers getInstance(CtsAndroidApplication application) {
        if (instance == null) {
            instance = new FingerprintHandlers(application, TokenBrokerFactory.getInstance(application));
        }
        return instance;
    }

    /**
     * Final step of fingerprint setup: registers the device for the FINGERPRINT service, stores the
     * returned limited access token with the user's key for the current container and allows
     * fingerprint login in the user's permissions. Any failure is thrown.
     */
    public void checkStatus() throws BrokerException {
        LoginContainer dataStore = application.getDataStore();
        Device device = null;
        // As for quick balance, only RETAIL sends the current device.
        if (dataStore == LoginContainer.RETAIL) {
            device = BrokerFactory.getBroker(application).getCurrent();
        }
        HttpConnection connection = broker.registerDevice(BrokerMethod.FINGERPRINT,
                application.getString(R.string.cts_base_domain), device);
        if (connection == null || connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new BrokerException("Fingerprint registration failed");
        }

        String limitedAccessToken;
        try {
            limitedAccessToken = new JSONObject(connection.getResponseBody()).getString("limitedAccessToken");
        } catch (JSONException e) {
            throw new BrokerException(e);
        }

        // The stored id is the user key without its first character, as for quick balance.
        String ruid = application.getBankInfo().getKey().substring(1);
        new FingerprintTokenStore(application).storeTokens(ruid, limitedAccessToken, dataStore);
        FingerprintUtils.ensureLoginAllowed(application);
    }

    /**
     * Turns fingerprint login off: revokes the stored token, then always clears the stored tokens
     * for the container and deletes the keystore key, even when the revoke fails.
     */
    public void enroll(String token, LoginContainer container) throws BrokerException {
        try {
            broker.revokeToken(token, BrokerMethod.FINGERPRINT);
        } finally {
            new FingerprintTokenStore(application).clearTokens(container);
            FingerprintUtils.deleteKey();
        }
    }
}
