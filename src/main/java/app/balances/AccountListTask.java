package app.balances;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.broker.Account;
import app.broker.BrokerProvider;
import app.broker.service.ServiceLookup;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;

/**
 * Reads the accounts again from the account broker and reports, in the order given, the current
 * entry of each listed account, so its balance can be shown. params[0] must be the
 * CtsAndroidApplication.
 */
public class AccountListTask extends BackgroundTask {
    private AccountListener listener;
    private List<Account> accounts;

    public AccountListTask(AccountListener listener, List<Account> accounts) {
        this.listener = listener;
        this.accounts = accounts;
    }

    @Override
    protected List<Account> doInBackground(Object... params) {
        CtsAndroidApplication application = (CtsAndroidApplication) params[0];
        try {
            String serviceKey = ServiceLookup.fetchIbnkServiceKey(application);
            Map current = BrokerProvider.getBrokerClient(application).getAccountsMap(serviceKey);
            if (current == null) {
                return null;
            }
            List<Account> details = new ArrayList<>();
            for (Account account : accounts) {
                Account latest = (Account) current.get(account.getAccountKey());
                // Accounts the broker no longer returns keep the entry the list was built from.
                details.add(latest != null ? latest : account);
            }
            return details;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        listener.updateBalances((List<Account>) result);
    }
}
