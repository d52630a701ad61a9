/*
 * Changes the destination account of an existing Round Up transfer, reusing the destination picker
 * screen. Accounts are stored when loaded. If the checking account has no transfer details yet
 * they are fetched first, and either way the list shows transfer candidates for that checking
 * account. On continue the choice is checked against the current transfer; if it differs, an
 * update task starts and its result arrives in onResult.
 */
package roundup;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.broker.Account;
import app.broker.AccountHelper;
import app.broker.AccountUtils;
import app.broker.ResultCallback;
import app.broker.TransferDetails;
import app.broker.UpdateAccountTask;
import app.broker2.FetchAccountsTask;
import app.broker2.FetchCallback;
import net.zenlario.android.BackgroundTask;

public class RoundUpEditFragment2 extends RoundUpSelectFragment2 implements ResultCallback, FetchCallback {
    /**
     * Kept from onAccountsLoaded; onComplete and onAccountSelected look accounts up in it.
     */
    private Map<String, Account> accounts;

    public static RoundUpEditFragment2 create(String checkingKey) {
        RoundUpEditFragment2 frag = new RoundUpEditFragment2();
        ContentBinding.setup(frag, "roundUp.editDest", "RoundUp: Savings");

        Bundle args = new Bundle();
        args.putString("net.zenlario.android.banking.HASH_CHECKING", checkingKey);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onResult(boolean failed) {
        if (!isSplitLayout()) {
            return;
        }
        // The progress shown before the update task is dismissed whether the task failed or not.
        dismissProgress();
        if (failed) {
            showSnackbar("Unable to save changes. Try again later.");
            return;
        }
        openFragment(RoundUpEditSuccessFragment.create());
    }

    @Override
    public void onAccountsLoaded(Map<String, Account> accounts, String name) {
        if (!isSplitLayout()) {
            return;
        }
        this.accounts = accounts;
        Account checkingAccount = accounts.get(checkingKey);
        // A missing checking account skips the fetch and lists candidates at once, while a present
        // one without transfer details waits for onComplete.
        if (checkingAccount != null && checkingAccount.getTransfer() == null) {
            List<Account> list = new ArrayList(Collections.singletonList(checkingAccount));
            new FetchAccountsTask(this, list).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
            return;
        }
        super.setAccountList(AccountUtils.getTransferCandidates(accounts, checkingKey));
    }

    @Override
    public void onComplete() {
        if (!isSplitLayout()) {
            return;
        }
        super.setAccountList(AccountUtils.getTransferCandidates(accounts, checkingKey));
    }

    @Override
    void onAccountSelected(String destinationKey) {
        // The "placeholder" key counts as no choice, so nothing is sent.
        if ("placeholder".equals(destinationKey)) {
            showSnackbar("No changes were made");
            return;
        }
        Account destinationAccount = accounts.get(destinationKey);
        if (destinationAccount == null) {
            showSnackbar("Invalid new account selected");
            return;
        }
        Account account = accounts.get(checkingKey);
        if (account == null) {
            showSnackbar("Current account is invalid. Try again later.");
            closeFragment();
            return;
        }
        // The existing transfer supplies the type and amount kept in the update, so without it
        // there is nothing to change.
        TransferDetails fourKTransfer = account.getTransfer();
        if (fourKTransfer == null) {
            showSnackbar("An error occurred. Please try again.");
            closeFragment();
            return;
        }
        // Choosing the account the transfer already goes to sends nothing.
        boolean sameAccount = AccountHelper.isSameAccount(fourKTransfer, destinationAccount);
        if (sameAccount) {
            showSnackbar("No changes were made");
            return;
        }
        showProgress(false);
        String transferType = fourKTransfer.getTransferType();
        // The amount choice is rebuilt from the current transfer's amount text, so only the
        // destination differs from the existing transfer.
        AmountChoice choice = AmountChoice.fromDisplayPrefix(fourKTransfer.getAmount());
        UpdateAccountTask updateAccountTask = new UpdateAccountTask(
            this, account, transferType, choice, destinationAccount, "update"
        );
        updateAccountTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }
}
