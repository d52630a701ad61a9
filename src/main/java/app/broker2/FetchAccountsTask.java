/*
 * Runs the cached broker over the given accounts through BackgroundTask, then tells the callback
 * once the task finishes.
 */
package app.broker2;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class FetchAccountsTask extends BackgroundTask {

    private List accounts;
    private FetchCallback callback;

    public FetchAccountsTask(FetchCallback callback, List accounts) {
        this.callback = callback;
        this.accounts = accounts;
    }

    @Override
    protected void onPostExecute(Object result) {
        onTaskComplete((Void) result);
    }

    @Override
    protected Void doInBackground(Object... params) {
        // params[0] must be the CtsAndroidApplication. A BrokerException is dropped, so onComplete
        // runs whether or not the details were fetched, and the accounts may be unchanged or only
        // partly updated.
        try {
            CtsAndroidApplication application = (CtsAndroidApplication) params[0];
            BrokerProvider.getBroker(application).accept(accounts);
        } catch (BrokerException ignored) {
        }
        return null;
    }

    protected void onTaskComplete(Void param) {
        callback.onComplete();
    }
}
