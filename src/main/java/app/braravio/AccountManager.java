/*
 * Front of the account chain: every AccountBroker call is forwarded unchanged to its delegate,
 * which AccountManagerProvider sets to a CachingBroker over a NetworkAccountBroker. The one
 * addition, getSelectableAccounts, builds the list offered for linking. It takes the customer's
 * accounts from the broker client, keeps those that can have BraraVio, and can flag the ones that
 * listAccounts reports as already linked.
 */
package app.braravio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.broker.Account;
import app.broker.BrokerProvider;
import app.login.LoginContainer;
import app.broker.service.ServiceLookup;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class AccountManager implements AccountBroker {

    private AccountBroker delegate;
    private CtsAndroidApplication app;

    /**
     * Package-private; the shared instance comes from AccountManagerProvider.
     */
    AccountManager(AccountBroker delegate, CtsAndroidApplication app) {
        this.delegate = delegate;
        this.app = app;
    }

    @Override
    public OperationResult fetchAccounts(LoginContainer container) {
        return delegate.fetchAccounts(container);
    }

    @Override
    public OperationResult fetchActivity(LoginContainer container, AccountInfo info) {
        return delegate.fetchActivity(container, info);
    }

    @Override
    public OperationResult fetchBalance(LoginContainer container, AccountInfo info) {
        return delegate.fetchBalance(container, info);
    }

    @Override
    public List listAccounts() throws BrokerException {
        return delegate.listAccounts();
    }

    @Override
    public void addAccount(String accountKey) throws BrokerException {
        delegate.addAccount(accountKey);
    }

    @Override
    public OperationResult updateAccounts(LoginContainer container, List<AccountInfo> inputList) {
        return delegate.updateAccounts(container, inputList);
    }

    @Override
    public void deleteAccount(String serviceAccountKey) throws BrokerException {
        delegate.deleteAccount(serviceAccountKey);
    }

    /**
     * Goes to the delegate's cache clearing, which in the provider's chain is CachingBroker's;
     * NetworkAccountBroker itself throws for this call.
     */
    @Override
    public void clearCache() {
        delegate.clearCache();
    }

    /**
     * Lists the customer's accounts that can have BraraVio, each wrapped as not linked. With
     * markSelected, entries whose service account key is in listAccounts are flagged linked.
     * Throws BrokerException when no service key is stored.
     */
    List<AccountLink> getSelectableAccounts(boolean markSelected) throws BrokerException {
        String serviceKey = ServiceLookup.fetchIbnkServiceKey(app);
        if (serviceKey == null) {
            throw new BrokerException("Service key is missing");
        }
        // The result follows the map's iteration order; no sort is applied.
        Map accountMap = BrokerProvider.getBrokerClient(app).getAccountsMap(serviceKey);
        List<AccountLink> accountlinkList = new ArrayList<AccountLink>();
        for (Object o : accountMap.entrySet()) {
            Account account = (Account) ((Map.Entry) o).getValue();
            if (account.canHaveBraraVio()) {
                AccountLink item = new AccountLink(account, false);
                accountlinkList.add(item);
            }
        }

        if (markSelected) {
            // Goes through listAccounts, which CachingBroker does not cache. Marking therefore
            // costs one more network request, and any BrokerException from it propagates to the
            // caller.
            List<Account> selectedAccounts = listAccounts();
            for (Account item : selectedAccounts) {
                // For each linked key, the first AccountLink with the same service account key is
                // flagged and the search stops. Linked keys with no selectable account are
                // ignored; for example, linked keys A and C against selectable A and B flag only
                // A.
                for (AccountLink item2 : accountlinkList) {
                    if (item2.getAccount().getServiceAccountKey().equals(item.getServiceAccountKey())) {
                        item2.setLinked(true);
                        break;
                    }
                }
            }
        }

        return accountlinkList;
    }
}
