/*
 * Shared base for the deposit forms. It loads the deposit accounts and lets the user pick one from
 * a bottom sheet. It shows the chosen account's balance and limit line, and keeps the submit
 * control in step with the chosen account and the typed amount. initViews must run on a freshly
 * inflated layout before anything else: it either starts an AccountsFetchTask or, when views are
 * rebuilt, replays onAccountsLoaded from the kept accountMap. After loading, BalanceLoader and
 * FetchAccountsTask may be started, and their callbacks redraw the sheet, summary and limit text.
 * Subclasses decide through setSubmitEnabled what to do with the computed state.
 */
package deposit;

import net.zenlario.android.R;
import app.broker.Account;
import app.broker.AccountUtils;
import app.broker.AccountsCallback;
import app.broker.AccountsFetchTask;
import app.broker2.FetchAccountsTask;
import app.broker2.FetchCallback;
import app.files.DisplayUtils;
import app.rallenia.MobilePropUtils;
import app.ui2.DialogModel;
import app.webfragment.AbstractAppFragment;
import app.webfragment.BackListener;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import selection.SelectionListener;
import balance.AccountListChangeListener;
import balance.BalanceLoader;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.views.CustomAlertDialog;
import net.zenlario.android.views.CtsSemiBoldTextCurrencyView;
import net.zenlario.android.views.HintTextGroupView;
import net.zenlario.android.views.ViewUtils;

public abstract class DepositBaseFragment extends AbstractAppFragment implements View.OnClickListener,
        DialogInterface.OnClickListener, AccountsCallback, AccountListChangeListener,
        FetchCallback, BackListener, SelectionListener {

    /**
     * Raw map from the last accounts load. It outlives view rebuilds, so initViews skips the
     * refetch when it is already set.
     */
    Map accountMap;
    /**
     * Deposit accounts filtered from accountMap. Element 0 decides whether balances and statuses
     * still have to be fetched.
     */
    List accountList;
    HintTextGroupView accountHintGroup;
    protected CtsSemiBoldTextCurrencyView amountInput;
    private Account selectedAccount;
    TextView accountSummaryView;
    protected ProgressBar progressBar;
    private TextView limitText;
    AccountsFetchTask accountsLoader;
    BalanceLoader balanceLoader;
    FetchAccountsTask statusLoader;
    protected View rootView;

    /**
     * Kept so that onAccountListChanged can refresh the open sheet's items when new balances
     * arrive.
     */
    private DepositAccountListFragment accountListSheet;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.amount_help) {
            // The help dialog needs a chosen account; hasSelectedAccount shows a snackbar when
            // there is none.
            if (!hasSelectedAccount()) return;
            CustomAlertDialog.AlertBuilder dialog = new CustomAlertDialog.AlertBuilder(v.getContext());
            dialog.setTitle(getString(R.string.deposit_limit_help_title));

            StringBuilder dialogText = new StringBuilder();
            // compareTo(...) > -1 means zero or more. A non-negative goal is written as an amount,
            // and a null or negative goal gets the limit-exceeded text instead. For example, a
            // goal of 300 gives the formatted 300, a space, then the travel-limit message.
            if (getSelectedAccount() != null
                    && getSelectedAccount().getRoundUpGoal() != null
                    && getSelectedAccount().getRoundUpGoal().compareTo(BigDecimal.ZERO) > -1) {
                String travelLimitText =
                        ViewUtils.formatCurrencyWithoutCents(getSelectedAccount().getRoundUpGoal());
                dialogText.append(travelLimitText).append(" ")
                        .append(getString(R.string.deposit_limit_help_travel_limit_message));
            } else {
                dialogText.append(getString(R.string.deposit_limit_help_travel_limit_exceeded));
            }

            // The available balance gets the same test; a null or negative balance is reported as
            // restricted.
            if (getSelectedAccount() != null
                    && getSelectedAccount().getAvailableBalance() != null
                    && getSelectedAccount().getAvailableBalance().compareTo(BigDecimal.ZERO) > -1) {
                BigDecimal availBalance = getSelectedAccount().getAvailableBalance();
                String availText = ViewUtils.formatCurrencyWithoutCents(availBalance);
                dialogText.append(availText).append(" ")
                        .append(getString(R.string.deposit_limit_help_avail_message));
            } else {
                dialogText.append(getString(R.string.deposit_limit_help_avail_balance_restricted));
            }
            dialogText.append(getString(R.string.deposit_limit_help_close_message));

            dialog.setMessage(dialogText.toString());
            dialog.setPositiveButton(getString(R.string.dialog_card_limit_help_moblie),
                    this);
            // The call button is added only where the device can place calls; its press arrives
            // below as BUTTON_NEGATIVE.
            if (DisplayUtils.isCallSupported(application)) {
                dialog.setNegativeButton(getString(R.string.dialog_card_limit_help_call),
                        this);
            }
            dialog.setNeutralText(getString(R.string.close), this);
            dialog.setCustomLayout(R.layout.action_select_dialog_singlechoice);
            CustomAlertDialog alert = (CustomAlertDialog) dialog.create();
            alert.show();
        } else if (v.getId() == R.id.deposit_info) {
            createAlertDialog(DialogModel.RDC_FUNDS_AVAILABLE);
        } else if (v.getId() == accountHintGroup.getEditTextView().getId()) {
            hideKeyboard(v);
            // Looking up the tag first stops a repeated tap from stacking a second sheet while one
            // is already showing.
            Fragment frag = getParentFragmentManager().findFragmentByTag("DepositAccountListFrag");
            if (frag == null) {
                accountListSheet = DepositAccountListFragment.newInstance(this, accountList, selectedAccount);
                accountListSheet.show(getParentFragmentManager(), "DepositAccountListFrag");
            }
        } else {
            // Taps on the background layout or the amount group only dismiss the keyboard.
            hideKeyboard(v);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE || which == DialogInterface.BUTTON_NEUTRAL) {
            // All these buttons currently just close the dialog.
            dialog.dismiss();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // The number is read from the mobile property store under cust-service-number on each
            // press.
            String numToDial = MobilePropUtils.getProp(dataStore, "cust-service-number");
            DisplayUtils.dialNumber(numToDial, getContext());
            dialog.dismiss();
        }
    }

    private void updateLimitText() {
        // Without an account key, the default hint text is shown.
        if (getSelectedAccount() == null
                || TextUtils.isEmpty(getSelectedAccount().getAccountKey())) {
            limitText.setText(R.string.deposit_limit_text_default);
            return;
        }
        // A negative goal shows the no-travel text. A null goal falls through to the check below.
        if (getSelectedAccount().getRoundUpGoal() != null
                && getSelectedAccount().getRoundUpGoal().compareTo(BigDecimal.ZERO) < 0) {
            limitText.setText(R.string.deposit_limit_text_no_travel);
            return;
        }
        BigDecimal max = getSelectedAccount().getRoundUpGoal();
        BigDecimal balance = getSelectedAccount().getAvailableBalance();
        // A null goal, or a null or negative balance, leaves the current text untouched. Example:
        // with goal 2500 and balance 800, {limitItem} becomes the formatted 2500 and {limitDay}
        // the formatted 800.
        if (max == null || max.compareTo(BigDecimal.ZERO) < 0 || balance == null
                || balance.compareTo(BigDecimal.ZERO) < 0) {
            return;
        }
        String maxAmt = ViewUtils.formatCurrencyWithoutCents(max);
        String maxBalance = ViewUtils.formatCurrencyWithoutCents(balance);
        String limitFormat = getString(R.string.deposit_limit);
        String result =
                limitFormat.replace("{limitItem}", maxAmt).replace("{limitDay}", maxBalance);
        limitText.setText(result);
    }

    protected boolean validateAmount() {
        try {
            BigDecimal amount = amountInput.getBigDecimalAmount();
            // compareTo(ZERO) < 1 rejects zero as well as negatives; 0.00 compares to 0 and is
            // refused.
            if (amount.compareTo(BigDecimal.ZERO) < 1) {
                showSnackbar(getString(R.string.deposit_invalid_amount));
                return false;
            }
            // The goal caps the amount only when the goal is zero or more. With goal 500, an
            // amount of 500.01 compares to 1 and shows the pre-submit error, while 500 compares to
            // 0 and passes.
            if (getSelectedAccount().getRoundUpGoal().compareTo(BigDecimal.ZERO) >= 0) {
                int compare = amount.compareTo(getSelectedAccount().getRoundUpGoal());
                if (compare > 0) {
                    showError(getString(R.string.deposit_limit_pre_submit_error));
                    return false;
                }
            }
        } catch (Exception e) {
            showSnackbar(getString(R.string.deposit_invalid_amount));
            return false;
        }
        return true;
    }

    @Override
    public void onError() {
        // A failed load hides the spinner, shows a general error dialog and then closes the form.
        progressBar.setVisibility(View.GONE);
        showDialog("dialog.key.fragment.general",
                getString(R.string.error),
                getString(R.string.deposit_load_error),
                getString(R.string.close),
                null, false, true);
        closeFragment();
    }

    /**
     * account must not be null, since its nickname and summary are read directly. The method
     * stores it, redraws the summary and limit line, then re-evaluates submit.
     */
    public void selectAccount(Account account) {
        selectedAccount = account;
        accountSummaryView.setVisibility(View.VISIBLE);
        accountSummaryView.setText(ViewUtils.formatAmountWithLabel(account, getContext()));
        accountHintGroup.setText(account.getNickname());
        updateLimitText();
        updateSubmitState();
    }

    protected abstract void setSubmitEnabled(boolean enabled);

    @Override
    public void onItemSelected(Object selection) {
        // Sheet items wrap Account objects, so the cast holds for selections coming from
        // DepositAccountListFragment.
        selectAccount((Account) selection);
    }

    @Override
    public void onAccountsLoaded(Map accounts, String exception) {
        // Clears the inherited reload flag now that an accounts result has arrived.
        pendingReload = false;
        accountMap = accounts;
        updateSubmitState();
        progressBar.setVisibility(View.GONE);
        accountList = AccountUtils.getDepositAccounts(accounts);

        // Only the first account is probed. A null balance on it starts BalanceLoader for the
        // whole list, and a null or negative available balance starts FetchAccountsTask. Both run
        // on the shared thread pool with this fragment as callback.
        if (accountList.size() > 0) {
            Account firstAccount = (Account) accountList.get(0);
            if (firstAccount.getBalance() == null) {
                balanceLoader = new BalanceLoader(this, accountList);
                balanceLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
            }
            if (firstAccount.getAvailableBalance() == null
                    || firstAccount.getAvailableBalance().compareTo(BigDecimal.ZERO) < 0) {
                statusLoader = new FetchAccountsTask(this, accountList);
                statusLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
            }
        } else {
            // An empty list shows the no-accounts dialog and closes the form; no loader is
            // started.
            showDialog("dialog.key.fragment.general",
                    "No accounts",
                    getResources().getString(R.string.deposit_error_no_account),
                    getString(android.R.string.ok),
                    null, false, true);
            closeFragment();
        }
    }

    @Override
    public void onComplete() {
        // Redraws the limit line from the selected account's current goal and balance.
        updateLimitText();
    }

    @Override
    public void onDestroyView() {
        // Only tasks whose status is still RUNNING are cancelled before the view goes; finished or
        // never-started ones are left alone.
        if (accountsLoader != null) {
            if (accountsLoader.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
                accountsLoader.cancel();
            }
        }
        if (balanceLoader != null) {
            if (balanceLoader.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
                balanceLoader.cancel();
            }
        }
        if (statusLoader != null) {
            if (statusLoader.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
                statusLoader.cancel();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onAccountListChanged(List list) {
        // A null list is ignored. Otherwise the open sheet and the summary text are redrawn, and
        // the selected account object stays the same.
        if (list != null) {
            if (accountListSheet != null) {
                accountListSheet.refreshItems();
            }
            if (selectedAccount != null) {
                accountSummaryView.setText(ViewUtils.formatAmountWithLabel(
                        selectedAccount, getContext()));
            }
        }
    }

    protected void updateSubmitState() {
        // Submit is enabled only when all three hold: accounts are loaded, an account with a key
        // is chosen, and the amount is above zero.
        if (accountList == null || accountList.isEmpty()) {
            setSubmitEnabled(false);
            return;
        }

        if (getSelectedAccount() == null
                || TextUtils.isEmpty(getSelectedAccount().getAccountKey())) {
            setSubmitEnabled(false);
            return;
        }

        if (amountInput.getBigDecimalAmount().compareTo(BigDecimal.ZERO) < 1) {
            setSubmitEnabled(false);
            return;
        }

        setSubmitEnabled(true);
    }

    protected void initViews(View v) {
        v.findViewById(R.id.amount_group).setOnClickListener(this);
        amountInput = (CtsSemiBoldTextCurrencyView) v.findViewById(R.id.amount_value);
        // Every edit to the amount re-evaluates the submit state.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        accountHintGroup = (HintTextGroupView) v.findViewById(R.id.account_select);
        accountHintGroup.setHintText(getString(R.string.deposit_select_account_hint),
                getResources().getDimensionPixelSize(
                        R.dimen.fe_bank_hint_text_fill_input_size),
                getResources().getDimensionPixelSize(
                        R.dimen.fe_bank_hint_text_fill_text_size),
                getResources().getDimensionPixelSize(
                        R.dimen.fe_bank_extra_bottom_padding));
        View input = accountHintGroup.getEditTextView();
        // The field is not focusable, so a tap reaches onClick and opens the account sheet instead
        // of the keyboard.
        input.setFocusable(false);
        input.setOnClickListener(this);
        accountHintGroup.setShouldShowDropArrow(true);
        accountSummaryView = (TextView) v.findViewById(R.id.amount_account);
        limitText = (TextView) v.findViewById(R.id.amount_limit);
        v.findViewById(R.id.amount_help).setOnClickListener(this);
        v.findViewById(R.id.deposit_info).setOnClickListener(this);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        v.findViewById(R.id.main_layout).setOnClickListener(this);
        // The task is always created, and onDestroyView checks it, but it runs only when no
        // accounts are cached.
        accountsLoader = new AccountsFetchTask(this, null, null);

        if (accountMap == null) {
            progressBar.setVisibility(View.VISIBLE);
            accountSummaryView.setVisibility(View.INVISIBLE);
            accountsLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        } else {
            // On a rebuild, the cached map is replayed and the kept selection is reapplied, so the
            // summary and limit text reappear on the new views.
            onAccountsLoaded(accountMap, null);
            if (getSelectedAccount() != null) {
                selectAccount(getSelectedAccount());
            }
        }

        updateSubmitState();
    }

    protected void showError(String errorMessage) {
        showDialog("dialog.key.fragment.general",
                getString(R.string.fe_checkout_error_title),
                errorMessage,
                null,
                getString(android.R.string.ok),
                false,
                true);
    }

    /**
     * Package-private accessor; the checks in this class and its subclasses read the selection
     * through it.
     */
    Account getSelectedAccount() {
        return selectedAccount;
    }

    protected boolean hasSelectedAccount() {
        // Besides returning false, it shows the account-required snackbar when no keyed account is
        // chosen.
        if (getSelectedAccount() == null
                || TextUtils.isEmpty(getSelectedAccount().getAccountKey())) {
            String message = getString(R.string.deposit_error_account);
            showSnackbar(message);
            return false;
        }
        return true;
    }
}
