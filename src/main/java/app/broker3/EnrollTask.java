/*
 * Runs the requested enrollments on a background thread and reports one overall result.
 * doInBackground takes the application as its first parameter and enrolls the stored fingerprint
 * token, then the BraraVio primary value, as the two flags ask. It returns TRUE only if neither
 * step throws BrokerException, and onPostExecute hands that Boolean to the callback.
 */
package app.broker3;

import app.fingerprint.FingerprintHandlers;
import app.braravio.BraraVioHandlers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.fingerprint.FingerprintUtils;
import net.zenlario.android.garrevik.BraraVioHelper;
import net.zenlario.android.service.BrokerException;

public class EnrollTask extends net.zenlario.android.BackgroundTask {

    private EnrollCallback callback;
    private boolean enableFingerprint;
    private boolean enableBraraVio;

    public EnrollTask(EnrollCallback callback, boolean enableFingerprint, boolean enableBraraVio) {
        this.callback = callback;
        this.enableFingerprint = enableFingerprint;
        this.enableBraraVio = enableBraraVio;
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverEnrollment((Boolean) o);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        CtsAndroidApplication application = (CtsAndroidApplication) params[0];
        try {
            // Fingerprint enrollment runs first; if it throws, the BraraVio step is skipped and
            // the task reports FALSE.
            if (enableFingerprint) {
                FingerprintHandlers.getInstance(application)
                        .enroll(FingerprintUtils.getStoredToken(application,
                                application.getDataStore()), application.getDataStore());
            }
            if (enableBraraVio) {
                BraraVioHandlers
                        .getInstance(application)
                        .enroll(BraraVioHelper.readPrimaryValue(application, application.getDataStore()));
            }
            return Boolean.TRUE;
        } catch (BrokerException e) {
            FirebaseCrashlytics.getInstance()
                    .recordException(e);
            e.printStackTrace();
        }
        return Boolean.FALSE;
    }


    protected void deliverEnrollment(Boolean result) {
        // A null callback is allowed and simply drops the result.
        if (callback != null) {
            callback.onEnrolled(result);
        }
    }

}
