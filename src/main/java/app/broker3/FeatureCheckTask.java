/*
 * Asks the server in the background whether one broker method is available and hands the outcome
 * to a BooleanCallback. The application is expected as the first task parameter. The reported flag
 * is inverted, so false means the check passed.
 */
package app.broker3;

import android.webkit.WebResourceResponse;

import app.fingerprint.FingerprintHandlers;
import app.braravio.BraraVioHandlers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class FeatureCheckTask extends net.zenlario.android.BackgroundTask {

    private BooleanCallback callback;
    private BrokerMethod method;

    public FeatureCheckTask(BooleanCallback callback, BrokerMethod method) {
        this.callback = callback;
        this.method = method;
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((Boolean) o);
    }

    // Yields true when the server check for the method fails or cannot be made.
    @Override
    protected Boolean doInBackground(Object... params) {
        boolean simulated = false;
        CtsAndroidApplication application = (CtsAndroidApplication) params[0];
        try {
            switch (method) {
                case FINGERPRINT:
                    // Fingerprint counts as passing whenever checkStatus returns; only a
                    // BrokerException makes the result true.
                    FingerprintHandlers.getInstance(application).checkStatus();
                    break;
                case QUICK_BALANCE:
                    WebResourceResponse response = BraraVioHandlers.getInstance(application).checkStatus();
                    // QUICK_BALANCE passes only on a non-null response with status 200, so a 503
                    // or a null response gives true.
                    if (response != null && response.getStatusCode() == 200) {
                        simulated = false;
                    } else {
                        simulated = true;
                    }
                    break;
                default:
                    simulated = true;
            }

        } catch (BrokerException e) {
            FirebaseCrashlytics.getInstance()
                    .recordException(e);
            e.printStackTrace();
            simulated = true;
        }
        return Boolean.valueOf(simulated);
    }

    protected void deliverResult(Boolean simulation) {
        // The callback must be non-null here.
        callback.onResult(simulation.booleanValue());
    }

}
