/*
 * Runs one account operation in the background and reports it to an OperationCallback.
 * doInBackground reads the application from obj[0] and, for ADD and DELETE, the payload from
 * obj[1]. It calls the shared AccountManager and keeps the loaded list or the key in fields, and
 * handleResult then routes them to the callback that matches the operation.
 */
package app.braravio;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class AccountOperationTask extends BackgroundTask {

    private Operation operation;
    private OperationCallback callback;
    private List accounts;
    private String accountKey;

    public AccountOperationTask(Operation operation, OperationCallback callback) {
        this.operation = operation;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Object... obj) {
        CtsAndroidApplication app = (CtsAndroidApplication) obj[0];
        AccountManager broker = AccountManagerProvider.getInstance(app);

        AccountLink accountLink;
        try {
            switch (operation) {
                case ADD:

                    // ADD accepts either a list of AccountLink, added one by one, or a single key
                    // string. With a list, accountKey stays null, so onAccountAdded receives null
                    // as the key.
                    if (obj[1] instanceof List) {
                        List savingAccounts = (List<AccountLink>) obj[1];
                        for (Object item : savingAccounts) {
                            accountLink = (AccountLink) item;

                            // Each add goes through CachingBroker, which clears the cached account
                            // lists afterwards. The first failure stops the loop, while accounts
                            // added before it stay linked.
                            broker.addAccount(accountLink.getAccount().getServiceAccountKey());
                        }
                    } else {
                        accountKey = (String) obj[1];
                        broker.addAccount(accountKey);
                    }
                    break;

                case DELETE:

                    accountKey = (String) obj[1];
                    broker.deleteAccount(accountKey);

                    break;

                case AVAILABLE_AND_SELECTED:

                    // AVAILABLE_AND_SELECTED and ALL ignore obj[1]; they differ only in whether
                    // already linked accounts are flagged.
                    accounts = broker.getSelectableAccounts(true);

                    break;

                case ALL:

                    accounts = broker.getSelectableAccounts(false);
                    break;
            }

        } catch (BrokerException e) {
            e.printStackTrace();
            // The returned flag is true on failure and false on success; it reaches the callbacks
            // as their failed argument.
            return true;
        }

        return false;
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    protected void handleResult(Boolean result) {

        switch (operation) {
            case AVAILABLE_AND_SELECTED:
            case ALL:

                // The failure flag is not passed here. After a failed load, accounts is still
                // null, so the callback receives null.
                callback.onAccountsLoaded(accounts);
                break;

            case ADD:

                callback.onAccountAdded(result, accountKey);
                break;

            case DELETE:

                callback.onAccountDeleted(result, accountKey);
                break;
        }

    }

    public enum Operation {
        ADD, DELETE, ALL, AVAILABLE_AND_SELECTED
    }
}
