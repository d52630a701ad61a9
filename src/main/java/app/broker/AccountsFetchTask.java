/*
 * Background task that loads the account map through the shared BrokerClient and reports it to an
 * AccountsCallback on completion; a null map, including one left by any caught exception, becomes
 * onError.
 */
package app.broker;

import java.util.Map;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import app.broker.service.ServiceLookup;

public class AccountsFetchTask extends BackgroundTask {

    private AccountsCallback callback;
    private String serviceAccountKey;
    private String serviceAccountKeyHash;

    public AccountsFetchTask(AccountsCallback callback, String serviceAccountKey, String serviceAccountKeyHash) {
        this.callback = callback;
        this.serviceAccountKey = serviceAccountKey;
        this.serviceAccountKeyHash = serviceAccountKeyHash;
    }

    /**
     * Leaves both keys null, so the key is looked up in the background and the callback receives a
     * null hash.
     */
    public AccountsFetchTask(AccountsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((Map) object);
    }

    @Override
    protected Map doInBackground(Object... objectArr) {
        Map accountsMap = null;
        // The first argument must be the CtsAndroidApplication; the cast fails otherwise.
        CtsAndroidApplication application = (CtsAndroidApplication) objectArr[0];
        try {
            if (serviceAccountKey == null) {
                serviceAccountKey = ServiceLookup.fetchIbnkServiceKey(application);
            }
            accountsMap = BrokerProvider.getBrokerClient(application).getAccountsMap(serviceAccountKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountsMap;
    }

    protected void handleResult(Map map) {
        if (map == null) {
            callback.onError();
        } else {
            // The callback gets the hash passed to the constructor, not the key used for the
            // fetch.
            callback.onAccountsLoaded(map, serviceAccountKeyHash);
        }
    }
}
