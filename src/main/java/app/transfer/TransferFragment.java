package app.transfer;

import android.os.Bundle;
import android.os.Message;

import app.webfragment.WebViewFragment;

/**
 * Web pane of the transfer pages. It carries the account the transfer starts from, so a transfer
 * opened again for the same page keeps the account chosen last.
 */
public class TransferFragment extends WebViewFragment {

    private static final String ACCOUNT_NUMBER = "transfer-account-number";

    private String accountNumber;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * A window the transfer page opened (window.open) is shown in this pane.
     */
    public void loadNewWindow(Message message) {
        openMessageWindow(message);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null && accountNumber == null) {
            accountNumber = bundle.getString(ACCOUNT_NUMBER);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString(ACCOUNT_NUMBER, accountNumber);
    }
}
