/*
 * The loader puts every usable account key into one request URI, fetches the JSON once, and writes
 * each returned balance into the account whose key equals the detail's accountKeyHash. A failure
 * at any step sets one flag, and onPostExecute reads that flag to decide between the list and
 * null.
 */
package balance;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.broker.Account;
import app.broker.AccountUtils;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

/**
 * Loads the current balance of each account from the account details API
 * ("api-account-details", one accountKey parameter per account) and writes it into the account.
 * The listener then gets the same list, or null when the request failed. The application must be
 * the first execute argument.
 */
public class BalanceLoader extends BackgroundTask {

    private final AccountListChangeListener listener;
    private final List accounts;
    /**
     * doInBackground sets this on any failure, and onPostExecute reads it.
     */
    private boolean failed;

    public BalanceLoader(AccountListChangeListener listener, List accounts) {
        this.listener = listener;
        this.accounts = accounts;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // If the first argument is not the application, this cast throws ClassCastException.
        CtsAndroidApplication application = (CtsAndroidApplication) params[0];
        Uri uri = MobilePropUtils.resolveBankUri(MobilePropUtils.loadBankProps(application), "api-account-details");
        // When no endpoint is configured, the loader reports failure without sending a request.
        if (uri == null) {
            failed = true;
            return null;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Object item : accounts) {
            String accountKey = ((Account) item).getAccountKey();
            // Empty keys and placeholder keys are left out of the query, but their accounts stay
            // in the list and are passed on unchanged.
            if (!TextUtils.isEmpty(accountKey) && !"placeholder".equals(accountKey)) {
                builder.appendQueryParameter("accountKey", accountKey);
            }
        }
        try {
            JSONObject response = NetworkUtils.fetchJson(application, builder.build().toString(), true);
            // A missing details array throws JSONException, which counts as failure.
            JSONArray details = response.getJSONArray("details");
            for (int i = 0; i < details.length(); i++) {
                JSONObject detail = details.getJSONObject(i);
                // A detail without a balance is skipped, and its account keeps its old value.
                if (!detail.has("balance")) {
                    continue;
                }
                for (Object item : accounts) {
                    Account account = (Account) item;
                    // Only the first account whose key equals accountKeyHash gets the balance, and
                    // a detail that matches no account is ignored.
                    if (detail.optString("accountKeyHash").equals(account.getAccountKey())) {
                        AccountUtils.setBalance(account, detail.getDouble("balance"));
                        break;
                    }
                }
            }
        } catch (java.io.IOException | BrokerException | JSONException e) {
            // Balances written before a later failure stay in the accounts, even though the
            // listener then receives null.
            failed = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        listener.onAccountListChanged(failed ? null : accounts);
    }
}
