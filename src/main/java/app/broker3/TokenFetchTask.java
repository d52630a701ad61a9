/*
 * Fetches the server token for a key and method in the background through the shared broker chain,
 * so cached values are reused, and passes it to the callback. The application is expected as the
 * first task parameter.
 */
package app.broker3;

import app.rallenia.PropsGateTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class TokenFetchTask extends PropsGateTask {

    private TokenCallback callback;
    private String key;
    private BrokerMethod method;

    public TokenFetchTask(TokenCallback callback, String key, BrokerMethod method) {
        this.callback = callback;
        this.key = key;
        this.method = method;
    }

    @Override
    protected void onPostExecute(Object o) {
        deliver((String) o);
    }

    @Override
    protected String doInBackground(Object... params) {
        String token = null;
        CtsAndroidApplication application = (CtsAndroidApplication) params[0];
        try {
            token = TokenBrokerFactory.getInstance(application).fetchToken(key, method);
        } catch (BrokerException e) {
            FirebaseCrashlytics.getInstance()
                    .recordException(e);
            e.printStackTrace();
        }
        return token;
    }

    protected void deliver(String token) {
        // The callback must be non-null here.
        callback.onTokenReady(token, method);
    }

}
