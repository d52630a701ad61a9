/*
 * Background task that runs one broker write chosen by an operation string, "create", "update" or
 * "pause". It then clears the cached account map so the next load sees the change, and reports
 * failure as a Boolean to a ResultCallback.
 */
package app.broker;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;

import roundup.AmountChoice;

public class UpdateAccountTask extends BackgroundTask {

    private Account account;
    private AmountChoice accountDetails;
    private ResultCallback callback;
    private String operation;
    private Account originalAccount;
    private String serviceKeyHash;

    public UpdateAccountTask(ResultCallback callback, Account account, String serviceKeyHash, AmountChoice accountDetails, Account originalAccount, String operation) {
        this.callback = callback;
        this.account = account;
        this.serviceKeyHash = serviceKeyHash;
        this.accountDetails = accountDetails;
        this.originalAccount = originalAccount;
        this.operation = operation;
    }

    /**
     * Pause uses only the account, so key, amount choice and original account are null.
     */
    public static UpdateAccountTask createPauseTask(ResultCallback callback, Account account) {
        return new UpdateAccountTask(callback, account, null, null, null, "pause");
    }

    @Override
    protected void onPostExecute(Object object) {
        notifyCallback((Boolean) object);
    }

    // Returns TRUE when the operation failed
    @Override
    protected Boolean doInBackground(Object... objectArr) {
        CtsAndroidApplication application = (CtsAndroidApplication) objectArr[0];
        try {
            BrokerClient brokerClient = BrokerProvider.getBrokerClient(application);
            String operation = this.operation;
            // A null operation makes the string switch throw NullPointerException, caught below
            // and reported as failure; an unknown string runs no request yet still clears the
            // cache and reports success.
            switch (operation) {
                case "create":
                    brokerClient.createAccount(this.account, this.serviceKeyHash, this.accountDetails, this.originalAccount);
                    break;
                case "update":
                    brokerClient.updateAccount(this.account, this.serviceKeyHash, this.accountDetails, this.originalAccount);
                    break;
                case "pause":
                    brokerClient.pauseRoundUp(this.account);
                    break;
                default:
                    break;
            }
            // Skipped when the request throws, so a failed write leaves the cached map in place.
            brokerClient.clearCache();
            return Boolean.FALSE;
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.TRUE;
        }
    }

    protected void notifyCallback(Boolean bool) {
        callback.onResult(bool);
    }
}
