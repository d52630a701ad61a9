/*
 * Fetches one account's balance and, when asked, its activity in the background, then writes the
 * outcome onto the account and notifies a BalanceListener. doInBackground calls the shared
 * AccountManager and requests activity only after the balance came back OK. handleResult then
 * stores the balance, activity list and error flag through AccountStateHelper and calls the
 * listener once.
 */
package app.braravio;

import java.util.ArrayList;

import app.login.LoginContainer;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;

/**
 * Background task that fetches the balance and, optionally, the activity of a single account.
 */
public class AccountFetchTask extends BackgroundTask {

    private LoginContainer accountType;
    private boolean fetchActivity;
    private BalanceListener listener;
    private OperationResult result;
    private OperationResult activityResult;
    private AccountInfo account;

    AccountFetchTask(BalanceListener listener, LoginContainer accountType, AccountInfo account, boolean fetchActivity) {
        this.listener = listener;
        this.accountType = accountType;
        this.account = account;
        this.fetchActivity = fetchActivity;

        // Preset so handleResult can always read the status of activityResult. When activity isn't
        // requested, the listener receives OTHER_ERROR as the activity status.
        if (!fetchActivity) {
            activityResult = new OperationResult(OperationResult.ResultStatus.OTHER_ERROR, null);
        }
    }

    @Override
    protected Boolean doInBackground(Object... obj) {
        CtsAndroidApplication app = (CtsAndroidApplication) obj[0];
        result = AccountManagerProvider.getInstance(app).fetchBalance(accountType, account);
        if (result.getStatus() == OperationResult.ResultStatus.OK) {
            if (fetchActivity) {
                activityResult = AccountManagerProvider.getInstance(app).fetchActivity(accountType, account);
            }
        } else {
            // A failed balance skips the activity request and reports OTHER_ERROR for it, so both
            // statuses are non-null by the time handleResult runs.
            activityResult = new OperationResult(OperationResult.ResultStatus.OTHER_ERROR, null);
        }

        // The readiness flag is what handleResult later receives, cast back to Boolean.
        return app.isReady();
    }

    @Override
    protected void onPostExecute(Object isReady) {
        handleResult((Boolean) isReady);
    }

    protected void handleResult(Boolean isReady) {
        // notify the listener with empty results when the application is no longer ready
        if (!isReady) {
            listener.onBalanceResult(null, null, null);
            return;
        }

        // Sets both the fetched and fetching flags to true. This task only ever sets the error
        // flag and never clears it, so a flag left from an earlier failed run stays true.
        AccountStateHelper.setFetchState(account, true);
        if (result.getStatus() == OperationResult.ResultStatus.OK) {
            // The balance data is the display string built by NetworkAccountBroker.fetchBalance,
            // such as $1,234.50, or a single space when the balance is JSON null.
            String data = (String) result.getData();
            AccountStateHelper.setBalance(account, data);

            if (fetchActivity) {
                if (activityResult.getStatus() == OperationResult.ResultStatus.OK) {
                    AccountStateHelper.setAccountList(account, (ArrayList) activityResult.getData());
                } else {
                    AccountStateHelper.setError(account, true);
                }
            }

        } else {
            AccountStateHelper.setError(account, true);
        }

        listener.onBalanceResult(result.getStatus(), activityResult.getStatus(), account);
    }
}
