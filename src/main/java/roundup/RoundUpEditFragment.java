/*
 * Edit variant of the RoundUp amount picker. It reuses the selection screen inherited from
 * RoundUpSelectFragment, but starts from the account's current setting and saves in place instead
 * of opening terms. On submit it skips unchanged choices, then loads accounts and finds the one
 * keyed by hashChecking. It fetches that account's transfer details first if they are missing,
 * then sends an update task. The chain is driven by callbacks: onAccountsLoaded, optionally
 * onComplete, then onResult, which opens a success screen or shows an error.
 */
package roundup;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.broker.Account;
import app.broker.AccountsCallback;
import app.broker.AccountsFetchTask;
import app.broker.ResultCallback;
import app.broker.TransferDetails;
import app.broker.UpdateAccountTask;
import app.broker2.FetchAccountsTask;
import app.broker2.FetchCallback;
import net.zenlario.android.BackgroundTask;

public class RoundUpEditFragment extends RoundUpSelectFragment implements AccountsCallback, ResultCallback, FetchCallback {

    /**
     * Set in onAccountsLoaded and reused by onComplete once the detail fetch for this same account
     * has finished.
     */
    private Account roundUpAccount;
    private AmountChoice dollarAmount;
    /**
     * originalAmountType and dollarAmount keep the values from the arguments, so a change can be
     * detected.
     */
    private String originalAmountType;

    /**
     * DOLLAR_AMOUNT is later matched with AmountChoice.fromDisplayPrefix, so the decimal form
     * "2.00" (or "2") finds CHOICE_2, while the label "$2" finds nothing.
     */
    public static RoundUpEditFragment newInstance(String hashChecking, String amountType, String dollarAmt) {
        RoundUpEditFragment fragment = new RoundUpEditFragment();
        ContentBinding.initFragment(fragment, "roundUp.editAmount", "RoundUp: Amount");
        Bundle args = new Bundle();
        args.putString("net.zenlario.android.banking.HASH_CHECKING", hashChecking);
        args.putString("net.zenlario.android.banking.AMOUNT_TYPE", amountType);
        args.putString("net.zenlario.android.banking.DOLLAR_AMOUNT", dollarAmt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void submitRoundUp() {
        // Worked example: an original "D" with "2.00" and CHOICE_2 still picked is reported as
        // unchanged. Picking CHOICE_3, or switching between "R" and "D", goes on to save. "R" kept
        // as "R" is always unchanged.
        if (originalAmountType.equals(amountType)) {
            if ("R".equals(originalAmountType)) {
                showSnackbar("No changes were made");
                return;
            } else if (dollarAmount == selectedAmount) {
                showSnackbar("No changes were made");
                return;
            }
        }

        // Progress stays up across the whole callback chain. It is dismissed in onError, in
        // onResult, or in the missing-account branch of onAccountsLoaded.
        showProgress(false);
        AccountsFetchTask task = new AccountsFetchTask(this);
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    @Override
    public void onError() {
        // Each callback returns at once, doing nothing, when isSplitLayout() is false.
        if (!isSplitLayout()) return;
        dismissProgress();

        showSnackbar("Unable to retrieve accounts for RoundUp");
        closeFragment();
    }

    @Override
    public void onResult(boolean failed) {
        if (!isSplitLayout()) return;
        dismissProgress();

        if (failed) {
            showSnackbar("Unable to save changes. Try again later.");
        } else {
            openFragment(RoundUpEditSuccessFragment.create());
        }
    }

    @Override
    public void onAccountsLoaded(Map accounts, String error) {
        if (!isSplitLayout()) return;

        // Looks the account up by the same hash given as the HASH_CHECKING argument. A missing
        // entry ends the flow with progress dismissed.
        roundUpAccount = (Account) accounts.get(hashChecking);
        if (roundUpAccount == null) {
            dismissProgress();
            showSnackbar("Round Up is temporarily unavailable");
            return;
        }

        TransferDetails transferDetails = roundUpAccount.getTransfer();
        if (transferDetails == null) {
            // transfer details are missing, fetch them first
            List<Account> list = new ArrayList<>();
            list.add(roundUpAccount);
            // onComplete continues from here when this fetch finishes, using the stored
            // roundUpAccount.
            FetchAccountsTask task = new FetchAccountsTask(this, list);
            task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
            return;
        }

        // Sends the current type and choice. selectedAmount can be null when the type is "R".
        UpdateAccountTask task = new UpdateAccountTask(this, roundUpAccount, amountType, selectedAmount, roundUpAccount, "update");
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    @Override
    public void onComplete() {
        // Continuation after the transfer-detail fetch started in onAccountsLoaded. It sends the
        // same update as the direct path.
        UpdateAccountTask task = new UpdateAccountTask(this, roundUpAccount, amountType, selectedAmount, roundUpAccount, "update");
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate fills hashChecking and sets amountType to "R" on a fresh start, so the
        // argument values below must be applied after it.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            originalAmountType = getArguments().getString("net.zenlario.android.banking.AMOUNT_TYPE");
            dollarAmount = AmountChoice.fromDisplayPrefix(getArguments().getString("net.zenlario.android.banking.DOLLAR_AMOUNT"));
        }

        // Only a fresh start copies the argument values into the selection. After recreation the
        // superclass has already restored the user's own choice from saved state.
        if (savedInstanceState == null) {
            amountType = originalAmountType;
            selectedAmount = dollarAmount;
        }
    }
}
