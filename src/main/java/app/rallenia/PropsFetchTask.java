/*
 * Background task that fetches props for a given bank through the shared broker chain and passes
 * the outcome to a listener. Because it extends PropsGateTask, starting it may first queue a props
 * fetch for the application's current bank.
 */
package app.rallenia;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.service.BrokerException;

public class PropsFetchTask extends PropsGateTask {
    private PropsErrorListener listener;
    private int bankId;

    public PropsFetchTask(PropsErrorListener listener, int bankId) {
        this.listener = listener;
        this.bankId = bankId;
    }

    @Override
    protected void onPostExecute(Object result) {
        // This runs on success too, so the listener then receives null.
        this.reportError((Exception)result);
    }

    @Override
    protected Exception doInBackground(Object... params) {
        // The first parameter must be the application, since it is cast directly.
        CtsAndroidApplication application = (CtsAndroidApplication)params[0];

        // Any fetch failure marks the application not ready and is returned for the listener. Only
        // broker errors are also recorded with Crashlytics.
        try {
            PropsBrokers.getOrCreate(application).get(bankId);
            return null;
        } catch (CtsCertException | Cts503Exception e) {
            application.setReady(false);
            return e;
        } catch (BrokerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            application.setReady(false);
            return e;
        }
    }

    protected void reportError(Exception error) {
        this.listener.onError(error);
    }
}
