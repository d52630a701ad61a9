/*
 * doInBackground fetches the service list through the shared broker and expects the application as
 * its first argument. onPostExecute hands that list to deliverResult, which passes the "IBNK" key
 * hash to the callback.
 */
package app.broker.service;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class ServicesTask extends BackgroundTask {
    private ResultCallback callback;

    public ServicesTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List) result);
    }

    @Override
    protected List doInBackground(Object... objects) {
        try {
            return ServiceBrokerProvider.getServiceBroker((CtsAndroidApplication) objects[0]).get();
        } catch (BrokerException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void deliverResult(List result) {
        // A failed lookup yields no list; report no service key then.
        this.callback.onResult(result == null ? null : ServiceLookup.findIbnkServiceKey(result));
    }
}
