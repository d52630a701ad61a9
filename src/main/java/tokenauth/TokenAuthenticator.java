package tokenauth;

import android.text.TextUtils;

import app.broker3.TokenBrokerDelegate;
import app.broker3.TokenBrokerFactory;
import app.login.LoginContainer;
import app.login.LoginResponse;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;

/**
 * Fingerprint login: the limited-access token stored at fingerprint setup is exchanged for a
 * session (POST api-auth-lat through the token broker), which then becomes the app's session.
 */
public class TokenAuthenticator {

    /** Signed in. */
    public static final int RESULT_OK = 0;
    /** The bank refused the token. */
    public static final int RESULT_FAILED = -1;
    /** The token is no longer valid for this container: go back to secret-word login. */
    public static final int RESULT_USE_SECRET_WORD = 1;

    private final CtsAndroidApplication application;

    TokenAuthenticator(CtsAndroidApplication application) {
        this.application = application;
    }

    /**
     * @param container the login container the token was set up for
     * @param ruid      the stored user id (sent with its "L" prefix by the broker)
     * @param token     the stored limited-access token
     * @return RESULT_OK, RESULT_FAILED or RESULT_USE_SECRET_WORD
     * @throws AuthenticationException on network failure, or AuthOOBAException when the bank asks
     *                                 for an out-of-band confirmation first
     */
    public int login(LoginContainer container, String ruid, String token) throws AuthenticationException {
        if (TextUtils.isEmpty(ruid) || TextUtils.isEmpty(token)) {
            return RESULT_USE_SECRET_WORD;
        }
        TokenBrokerDelegate broker = TokenBrokerFactory.getInstance(application);
        String developerKey = application.getString(R.string.developer_key);
        LoginResponse response = broker.authenticate(token, ruid, developerKey);
        if (response == null) {
            return RESULT_FAILED;
        }
        int status = response.getStatusCode();
        if (status == 200 && !TextUtils.isEmpty(response.getToken())) {
            application.createBankInfo("L" + ruid, response.getToken());
            application.setDataStore(container);
            if (!TextUtils.isEmpty(response.getLoginKey())) {
                application.setRequestToken(response.getLoginKey());
            }
            return RESULT_OK;
        }
        // 401/404: the token was revoked or belongs to no profile any more.
        if (status == 401 || status == 404) {
            return RESULT_USE_SECRET_WORD;
        }
        return RESULT_FAILED;
    }
}
