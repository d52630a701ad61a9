/*
 * Loads the accounts for one login container in the background and reports them to an
 * AccountsCallback. doInBackground checks for credentials through the shared BraraVioWebHandler,
 * fetches accounts only when credentials exist, and records whether the application is ready. It
 * leaves these values in fields, and deliverResult reads them after onPostExecute. deliverResult
 * turns a successful fetch into a JSON array string, or turns a failed status into an error
 * message built from a resource template.
 */
package app.braravio;

import java.util.ArrayList;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.login.LoginContainer;

public class AccountsLoadTask extends BackgroundTask {
    private LoginContainer accountType;
    private AccountsCallback callback;

    /**
     * Set only when hasAccount is true, and deliverResult reads it only in that branch.
     */
    private OperationResult result;

    /**
     * Loaded in doInBackground, so errorMessage works only after that has run.
     */
    private String errorTemplate;
    private boolean braraVioEnabled = true;
    private boolean hasAccount;


    public AccountsLoadTask(LoginContainer accountType, AccountsCallback callback) {
        this.accountType = accountType;
        this.callback = callback;
    }

    private String errorMessage(int error) {
        // Replaces each -err- marker with the numeric code, e.g. PARSE_ERROR puts 601 in the
        // marker's place.
        return errorTemplate.replace("-err-", "" + error);
    }

    @Override
    protected void onPostExecute(Object resultObj) {
        deliverResult((AuthenticationException) resultObj);
    }

    @Override
    protected AuthenticationException doInBackground(Object... params) {
        AuthenticationException failure = null;
        CtsAndroidApplication application = (CtsAndroidApplication) params[0];
        errorTemplate = application.getString(R.string.quick_balance_error);

        try {
            // Null credentials mean this container has no stored account, so no fetch is made.
            hasAccount = BraraVioHandlers.getInstance(application).getCredentials(accountType) != null;
        } catch (AuthenticationException e) {
            e.printStackTrace();
            hasAccount = false;
            failure = e;
            // Returning early skips isReady, so braraVioEnabled stays true and deliverResult
            // passes this failure on through its last branch.
            return failure;
        }
        if(hasAccount) {
            result = AccountManagerProvider.getInstance(application).fetchAccounts(accountType);
        }
        // Read after the fetch, so when it is false deliverResult ignores any fetched data and
        // reports no account.
        braraVioEnabled = application.isReady();

        return failure;
    }


    protected void deliverResult(AuthenticationException failure) {

        if(!braraVioEnabled) {
            callback.onResult(false, 0, null, failure);
        } else if (hasAccount) {
            // A non-OK status and null data both fall to the error branch, which reports the
            // status code.
            if (result.getStatus() == OperationResult.ResultStatus.OK && result.getData() != null) {
                ArrayList<AccountInfo> accounts = (ArrayList)result.getData();
                JSONArray arr = new JSONArray();
                for(int i = 0; i < accounts.size(); i++) {
                    JSONObject json = new JSONObject();
                    try {
                        AccountInfo account = accounts.get(i);
                        json.put("servicekey", account.getServiceAccountKey());
                        json.put("accountType", account.getAccountType());
                        json.put("nickname", account.getNickname());
                        json.put("balancefield", account.getBalanceType());
                        json.put("balanceuri", account.getBalancesUri().build().toString());
                        json.put("activityuri", account.getActivityUri().build().toString());
                        json.put("deepLinkKey", account.getDeepLinkKey());
                        arr.put(json);
                    } catch (JSONException e) {
                        int errorCode = OperationResult.ResultStatus.PARSE_ERROR.getCode();
                        callback.onError(errorMessage(errorCode));
                        return;
                    }
                }
                // The count equals the number of entries, e.g. three accounts give 3 and a
                // three-element array string.
                callback.onResult(true, arr.length(), arr.toString(), null);
            } else {
                int errorCode = result.getStatus().getCode();
                callback.onError(errorMessage(errorCode));
            }

        } else {
            callback.onResult(false, 0, null, failure);
        }

    }

}
