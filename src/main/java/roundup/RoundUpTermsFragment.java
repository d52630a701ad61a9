/*
 * Review screen shown before a checking account is enrolled in Round Up. It shows both chosen
 * accounts, loads the terms page in a web view and requires an agreement checkbox before
 * confirming. onCreateView starts an account fetch tagged "initial" that fills the account labels.
 * Confirm starts an UpdateAccountTask with "create", and on success a second fetch tagged "final"
 * decides whether the success screen offers another account. The agreed flag and the loaded
 * account map outlive view rebuilds, so setupViews can restore the checkbox, button state and
 * labels.
 */
package roundup;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Map;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.network.CtsWebView;

import app.bank.pages.BankLinks;
import app.broker.Account;
import app.broker.AccountUtils;
import app.broker.AccountsCallback;
import app.broker.AccountsFetchTask;
import app.broker.ResultCallback;
import app.broker.UpdateAccountTask;
import app.menu.NativeEvent;
import colorswitch.ColorSwitchHelper;
import web.PageListener;
import app.webfragment.AbstractAppFragment;

public class RoundUpTermsFragment extends AbstractAppFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AccountsCallback, PageListener, ResultCallback {

    private TextView checkingLabel;
    private TextView savingsLabel;
    private CtsWebView termsWebView;
    private View progressView;
    private View rootView;
    private Map<String, Account> accounts;
    private String checkingKey;
    private String savingsKey;
    private String amountType;
    private String dollarAmount;
    private NativeEvent event;
    private Account checkingAccount;
    private Account savingsAccount;
    private SwipeRefreshLayout refreshLayout;
    private View confirmButton;
    /**
     * Holds the checkbox state between view rebuilds; confirm stays disabled until it is true.
     */
    private boolean agreed = false;

    /**
     * Rebuilds every view, so the view references held in the fields above are replaced each time
     * it runs.
     */
    private void setupViews() {
        ViewGroup rootView = (ViewGroup) this.rootView;
        rootView.removeAllViews();
        View.inflate(getContext(), R.layout.roundup_terms, rootView);
        refreshLayout = this.rootView.findViewById(R.id.terms_swipe_to_refresh);
        checkingLabel = this.rootView.findViewById(R.id.checking_account);
        savingsLabel = this.rootView.findViewById(R.id.savings_account);
        termsWebView = this.rootView.findViewById(R.id.fragment_round_terms_wv);
        progressView = this.rootView.findViewById(R.id.fragment_round_terms_progress);
        confirmButton = this.rootView.findViewById(R.id.cts_button_continue);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(agreed);
        rootView.findViewById(R.id.cts_button_cancel).setOnClickListener(this);
        CheckBox confirmCheckBox = this.rootView.findViewById(R.id.round_up_agree_checkbox);
        confirmCheckBox.setChecked(agreed);
        confirmCheckBox.setOnCheckedChangeListener(this);
        ColorSwitchHelper.tint(confirmCheckBox);
        // Accounts loaded before a rebuild are bound at once instead of waiting for a fetch.
        if (accounts != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
            bindAccounts(accounts);
        }
    }

    public static RoundUpTermsFragment create(String checkingKey, String savingsKey, String amountType, String splitTransactionAgreement, NativeEvent event) {
        RoundUpTermsFragment frag = new RoundUpTermsFragment();
        ContentBinding.setup(frag, "roundUp.terms", "RoundUp: Review");

        Bundle args = new Bundle();
        args.putString("net.zenlario.android.banking.HASH_CHECKING", checkingKey);
        args.putString("net.zenlario.android.banking.HASH_SAVINGS", savingsKey);
        args.putString("net.zenlario.android.banking.AMOUNT_TYPE", amountType);
        // The value given as splitTransactionAgreement is stored under the dollar-amount key and
        // read back into dollarAmount.
        args.putString("net.zenlario.android.banking.DOLLAR_AMOUNT", splitTransactionAgreement);
        args.putString("nativeEvent", event.getWebName());
        frag.setArguments(args);
        return frag;
    }

    private void bindAccounts(Map<String, Account> accounts) {
        // The resolved accounts are kept in fields because confirm needs both; a missing key
        // leaves its field null and shows the generic account label.
        checkingAccount = accounts.get(checkingKey);
        if (checkingAccount == null) {
            checkingLabel.setText(R.string.account);
        } else {
            checkingLabel.setText(checkingAccount.getNickname());
        }
        savingsAccount = accounts.get(savingsKey);
        if (savingsAccount == null) {
            savingsLabel.setText(R.string.account);
        } else {
            savingsLabel.setText(savingsAccount.getNickname());
        }
    }

    @Override
    public void onError() {
        showSnackbar("Round Up is temporarily unavailable");
        closeFragment();
    }

    @Override
    public void onPageLoadStarted() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageLoadFinished() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(boolean failed) {
        // On failure the progress is dismissed here; on success it stays up until the "final"
        // fetch completes.
        if (failed) {
            dismissProgress();
            showSnackbar("Error enrolling account");
            return;
        }
        new AccountsFetchTask(this, null, "final")
            .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    @Override
    public void onAccountsLoaded(Map<String, Account> accounts, String name) {
        // Results are dropped unless both isSplitLayout and isTabletMode hold, and then neither
        // the labels nor the success screen appear.
        if (!isSplitLayout() || !isTabletMode()) {
            return;
        }
        this.accounts = accounts;
        if ("final".equals(name)) {
            dismissProgress();
            // This passes a null key; a non-empty result, for example one account, makes the
            // success screen's hasMore true.
            String key = null;
            List<Account> accountList = AccountUtils.getCheckingAccounts(accounts, key);
            boolean nextEnabled = accountList.size() > 0;
            openFragment(RoundUpSuccessFragment.create(nextEnabled, event));
            return;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        bindAccounts(accounts);
    }

    @Override
    protected void onOrientationChanged() {
        // setupViews replaces the web view, so its state is saved from the old one first, then
        // restored into the new one along with the page listener.
        Bundle outState = new Bundle();
        termsWebView.saveState(outState);
        setupViews();
        termsWebView.setWebProgressEventListener(this);
        termsWebView.restoreState(outState);
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Both the button and the stored flag follow the checkbox, so a rebuild restores the same
        // state.
        confirmButton.setEnabled(isChecked);
        agreed = isChecked;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Both accounts must have been found in the loaded map, and before the fetch finishes
            // both are still null.
            if (checkingAccount == null || savingsAccount == null) {
                showSnackbar("Round Up is temporarily unavailable");
            } else {
                showProgress(false);
                // The dollar amount string is turned into an AmountChoice here, while amountType
                // is passed on as given.
                AmountChoice choice = AmountChoice.fromValue(this.dollarAmount);
                UpdateAccountTask updateAccountTask = new UpdateAccountTask(
                    this, checkingAccount, amountType, choice, savingsAccount, "create"
                );
                updateAccountTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
            }
        } else {
            // Any other clicked view, which here is the cts_button_cancel view, loads the terms
            // PDF link into the same web view.
            Uri uri = BankLinks.buildPageUrl(dataStore, "round-up.terms-and-conditions-pdf.link");
            if (uri == null) {
                showSnackbar("Content not available to download");
            } else {
                termsWebView.loadUrl(uri.toString());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            checkingKey = getArguments().getString("net.zenlario.android.banking.HASH_CHECKING");
            savingsKey = getArguments().getString("net.zenlario.android.banking.HASH_SAVINGS");
            amountType = getArguments().getString("net.zenlario.android.banking.AMOUNT_TYPE");
            dollarAmount = getArguments().getString("net.zenlario.android.banking.DOLLAR_AMOUNT");
            event = NativeEvent.fromWebName(getArguments().getString("nativeEvent"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.base_vertical_fragment, container, false);
        setupViews();
        // The refresh spinner stays on until the "initial" fetch result arrives in
        // onAccountsLoaded.
        refreshLayout.setRefreshing(true);
        new AccountsFetchTask(this, null, "initial").executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);

        Uri uri = BankLinks.buildPageUrl(dataStore, "round-up.terms-and-conditions.link");
        // Without a terms link the web view stays empty and no progress listener is set here.
        if (uri != null) {
            termsWebView.setWebProgressEventListener(this);
            termsWebView.loadUrl(uri.toString());
        }
        return rootView;
    }
}
