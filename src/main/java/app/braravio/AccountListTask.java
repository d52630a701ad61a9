/*
 * Runs an account update off the main thread and passes the outcome to a ResultCallback.
 * doInBackground expects the application as its first parameter. It clears the provider's cache,
 * then passes the stored login container and account list to updateAccounts. onPostExecute
 * forwards that OperationResult unchanged through deliverResult.
 */
package app.braravio;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;

import app.login.LoginContainer;

public class AccountListTask extends BackgroundTask {

    private ResultCallback callback;
    private LoginContainer accountType;
    private List accounts;

    public AccountListTask(ResultCallback callback, LoginContainer accountType, List accounts) {
        this.callback = callback;
        this.accountType = accountType;
        this.accounts = accounts;
    }

    @Override
    protected void onPostExecute(Object resultObj) {
        deliverResult((OperationResult) resultObj);
    }


    @Override
    protected OperationResult doInBackground(Object... params) {

        OperationResult result;
        // params must hold at least one element, and that element must be the application, or the
        // index or the cast throws.
        CtsAndroidApplication application = (CtsAndroidApplication)params[0];
        // The cache is cleared before linking, and both calls go through the same getInstance.
        AccountManagerProvider.getInstance(application).clearCache();

        //Link Accounts to quick balance services
        result = AccountManagerProvider.getInstance(application).updateAccounts(accountType, accounts);


        return result;
    }



    protected void deliverResult(OperationResult resultObj) {
        callback.onResponse(resultObj);
    }
}
