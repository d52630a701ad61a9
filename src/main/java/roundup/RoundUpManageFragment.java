/*
 * Shows and manages an existing RoundUp on one account. onCreateView inflates the layout and
 * starts an accounts fetch. onAccountsLoaded keeps the map, shows the account name and fetches
 * that account's transfer details. onComplete then fills in the amount type, item count, target
 * account and totals, decides whether the add-account button shows, and enables the buttons. The
 * buttons lead to the edit screens, a turn-off dialog, help and terms; turnOff sends a pause task
 * whose result returns in onResult. The accounts map and accountKey are shared by these callbacks,
 * so accounts must be loaded before onComplete or turnOff read them.
 */
package roundup;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.EventMessages;
import net.zenlario.android.views.ViewUtils;
import app.bank.pages.BankLinks;
import app.broker.Account;
import app.broker.AccountUtils;
import app.broker.AccountsCallback;
import app.broker.AccountsFetchTask;
import app.broker.BrokerProvider;
import app.broker.ResultCallback;
import app.broker.TransferDetails;
import app.broker.UpdateAccountTask;
import app.broker2.FetchAccountsTask;
import app.broker2.FetchCallback;
import app.menu.NativeEvent;
import app.ui2.DialogModel;
import app.webfragment.AbstractAppFragment;
import app.webfragment.WebNavigationListener;
import app.webfragment.WebViewFragment;
import net.zenlario.android.R;

public class RoundUpManageFragment extends AbstractAppFragment implements View.OnClickListener, AccountsCallback, FetchCallback, ResultCallback, WebNavigationListener {

    private View rootView;
    private TextView accountNameView;
    private TextView amountTypeView;
    private TextView amountView;
    private TextView dollarView;
    private TextView accumulatedText;
    private View editButton;
    private View addAccountButton;
    private View turnOffButton;
    private View resumedView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The raw map from the last accounts load, looked up by accountKey in onComplete and turnOff.
     * It is null until onAccountsLoaded runs.
     */
    private Map accounts;
    /**
     * Parsed from the eventData argument in onCreate. A null value makes onAccountsLoaded close
     * the screen.
     */
    private String accountKey;
    /**
     * The transfer details of the shown account, set in onComplete. The edit button click reads
     * their type and amount.
     */
    private TransferDetails roundUp;
    /**
     * Comes from the roundup.resumed argument. When true, the totals area shows the resumed
     * message instead of amounts, and a REFRESH event is sent.
     */
    private boolean resumed;
    private View cancelButton;

    /**
     * onOrientationChanged calls this once before and once after bindViews. The first list holds
     * the old views and the second the new ones, in the same order.
     */
    private List collectViews() {
        List views = new ArrayList();
        views.add(accountNameView);
        views.add(amountTypeView);
        views.add(amountView);
        views.add(dollarView);
        views.add(accumulatedText);
        views.add(editButton);
        views.add(addAccountButton);
        views.add(turnOffButton);
        views.add(resumedView);
        views.add(refreshLayout);
        return views;
    }

    /**
     * Empties the root and inflates the manage layout into it, then rebinds every field and click
     * listener. It is used on first creation and after rotation, so view references taken earlier
     * no longer point at the shown views.
     */
    private void bindViews() {
        ((ViewGroup) rootView).removeAllViews();
        View.inflate(getContext(), R.layout.roundup_manage_screen, (ViewGroup) rootView);
        rootView.findViewById(R.id.round_up_nav_what).setOnClickListener(this);
        rootView.findViewById(R.id.round_up_nav_terms).setOnClickListener(this);
        accountNameView = (TextView) rootView.findViewById(R.id.round_up_account_name);
        amountTypeView = (TextView) rootView.findViewById(R.id.round_up_amt_type);
        amountView = (TextView) rootView.findViewById(R.id.round_up_amount);
        dollarView = (TextView) rootView.findViewById(R.id.round_up_to_acct_withdraw_number);
        accumulatedText = (TextView) rootView.findViewById(R.id.round_up_accumulatedText);
        editButton = rootView.findViewById(R.id.round_up_edit);
        editButton.setOnClickListener(this);
        addAccountButton = rootView.findViewById(R.id.round_up_add_account);
        addAccountButton.setOnClickListener(this);
        turnOffButton = rootView.findViewById(R.id.round_up_turn_off);
        turnOffButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.round_up_cancel);
        cancelButton.setOnClickListener(this);
        resumedView = rootView.findViewById(R.id.round_up_resumed_container);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.round_up_swipeRefresh);
    }

    /**
     * eventData is stored raw and only parsed into accountKey in onCreate.
     */
    public static RoundUpManageFragment newInstance(EventMessage eventMessage, boolean resumed) {
        RoundUpManageFragment roundUpManageFragment = new RoundUpManageFragment();
        ContentBinding.initFragment(roundUpManageFragment, "manageRoundUp", "RoundUp");
        Bundle args = new Bundle();
        args.putString("eventData", eventMessage.getEventData());
        args.putBoolean("roundup.resumed", resumed);
        roundUpManageFragment.setArguments(args);
        return roundUpManageFragment;
    }

    @Override
    public void onError() {
        showSnackbar("Error getting accounts");
        closeFragment();
    }

    @Override
    public void refresh() {
        // Reloads only when setReloadPending asked for it; reloadPage then clears the flag.
        if (pendingReload) reloadPage();
    }

    /**
     * Gets the result of the pause task started in turnOff. On success it broadcasts
     * REFRESH and closes.
     */
    @Override
    public void onResult(boolean failed) {
        if (!isSplitLayout()) return;

        dismissProgress();
        if (failed) {
            showSnackbar("Error turning off RoundUp");
        } else {
            dispatchEvent(EventMessages.createEventFromSource(NativeEvent.REFRESH, null));
            showSnackbar("Success! RoundUp has been turned off for this account.");
            closeFragment();
        }
    }

    @Override
    public void onAccountsLoaded(Map accounts, String error) {
        // The map is stored before the checks, so onComplete and turnOff can look the account up
        // again. A null key, or no entry for it, closes the screen.
        this.accounts = accounts;
        if (accountKey == null || accounts.get(accountKey) == null) {
            showSnackbar("Account not found");
            closeFragment();
            return;
        }

        Account roundAcct = (Account) accounts.get(accountKey);
        accountNameView.setText(roundAcct.getNickname());
        // Only this one account is sent to FetchAccountsTask; onComplete runs when that fetch
        // finishes.
        List<Account> accts = new ArrayList<Account>();
        accts.add(roundAcct);
        FetchAccountsTask task = new FetchAccountsTask(this, accts);
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    @Override
    public void onComplete() {
        if (!isSplitLayout()) return;

        // Stops the spinner started in onCreateView or reloadPage. Pull-to-refresh stays disabled,
        // so in this class reloads start only from reloadPage.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);

        Account roundAcct = (Account) accounts.get(accountKey);
        // If the transfer details are still missing after the fetch, there is nothing to show, so
        // the screen closes.
        if (roundAcct == null || roundAcct.getTransfer() == null) {
            showSnackbar("Round up details not found");
            closeFragment();
            return;
        }

        editButton.setEnabled(true);
        turnOffButton.setEnabled(true);
        roundUp = roundAcct.getTransfer();
        // Type "R" shows the automatic label. Any other type shows the amount. When it begins with
        // a known decimal, the matching "$" label is used: "5.00" shows the round_up_amt text
        // followed by "$5". An unmatched amount is shown as it is.
        if ("R".equals(roundUp.getTransferType())) {
            amountTypeView.setText(R.string.round_up_auto);
        } else {
            AmountChoice choice = AmountChoice.fromDisplayPrefix(roundUp.getAmount());
            if (choice == null) {
                amountTypeView.setText(roundUp.getAmount());
            } else {
                String prefix = getString(R.string.round_up_amt);
                String amount = prefix + choice.getValue();
                amountTypeView.setText(amount);
            }
        }

        String singular = getString(R.string.round_up_item_singular);
        String plural = getString(R.string.round_up_item_plural);
        String amount = ContentBinding.formatPlural(singular, roundAcct.getTransactions(), plural);
        amountView.setText(amount);

        String dolAmt = getString(R.string.round_up_to_acct) + ContentBinding.getTransferLabel(accounts, roundUp);
        dollarView.setText(dolAmt);

        // mtd comes from getAmountLimit and ytd from getRoundUpAmount. resumed takes priority.
        // Otherwise the totals line shows when either value is above zero; for example, mtd 0 with
        // ytd 3.40 still shows both. When neither is above zero, the no-transfers text shows.
        BigDecimal mtd = roundUp.getAmountLimit();
        BigDecimal ytd = roundUp.getRoundUpAmount();
        if (resumed) {
            resumedView.setVisibility(View.VISIBLE);
            String text = getString(R.string.round_up_resumed);
            dispatchEvent(EventMessages.createEventFromSource(NativeEvent.REFRESH, null));
            accumulatedText.setText(text);
        } else if ((mtd != null && mtd.compareTo(BigDecimal.ZERO) > 0) || (ytd != null && ytd.compareTo(BigDecimal.ZERO) > 0)) {
            String accumulateFormat = getString(R.string.round_up_transferred_year);
            String mtdVal = ViewUtils.formatCurrency(mtd);
            // The {mtdAmount} and {ytdAmount} placeholders are replaced by the formatted values.
            // Those same strings are then passed to formatSpans, which gets the bold style to
            // apply to them.
            String accumulateString = accumulateFormat.replace("{mtdAmount}", mtdVal);
            String ytdVal = ViewUtils.formatCurrency(ytd);
            accumulateString = accumulateString.replace("{ytdAmount}", ytdVal);
            List<String> itemsToBold = new ArrayList<>();
            itemsToBold.add(mtdVal);
            itemsToBold.add(ytdVal);
            SpannableString spannableString = ContentBinding.formatSpans(getContext(), accumulateString, itemsToBold, R.style.TextStyle_SecondaryTextAppearance_Bold);
            accumulatedText.setText(spannableString);
        } else {
            String text = getString(R.string.round_up_no_transfers_yet);
            accumulatedText.setText(text);
        }


        // hide the add-account button when no other transfer account is available
        long acctNum = Long.parseLong(roundUp.getAccountNumber());
        List<Account> candidates = AccountUtils.getTransferCandidates(accounts, null);
        for (Account candidate : candidates) {
            // Account numbers are compared as longs, so leading zeros are ignored: "00123" equals
            // "123". The bank number must match as well. The break right after remove stops the
            // for-each before it would step on the changed list.
            if (Long.parseLong(candidate.getAccountNumber()) == acctNum && candidate.getBankNumber() == roundUp.getBankNumber()) {
                candidates.remove(candidate);
                break;
            }
        }

        // With the RoundUp's own target removed, an empty list hides the button. Otherwise it is
        // enabled again, undoing the disable from reloadPage.
        if (candidates.isEmpty()) {
            addAccountButton.setVisibility(View.GONE);
        } else {
            addAccountButton.setEnabled(true);
            addAccountButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onOrientationChanged() {
        // Captures the state of the current views, rebuilds the layout, then applies that state to
        // the new views. The loaded details therefore survive rotation without another fetch.
        Map stateMap = ViewUtils.saveViewStates(collectViews());
        bindViews();
        ViewUtils.restoreViewStates(collectViews(), stateMap);
    }

    @Override
    public void reloadPage() {
        // The action buttons stay disabled until onComplete runs again. The flow restarts at
        // onAccountsLoaded, which fetches the transfer details again.
        refreshLayout.setRefreshing(true);

        editButton.setEnabled(false);
        addAccountButton.setEnabled(false);
        turnOffButton.setEnabled(false);

        AccountsFetchTask task = new AccountsFetchTask(this);
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);

        pendingReload = false;
    }

    @Override
    public void onClick(View v) {
        // Identity checks on the bound views come first. Only the two nav links fall through to
        // the id switch.
        if (v.equals(addAccountButton)) {
            openFragment(RoundUpEditFragment2.create(accountKey));
        } else if (v.equals(editButton)) {
            // Passes the transfer's type and amount, which RoundUpEditFragment uses as its
            // starting selection. roundUp is only set once onComplete has run.
            openFragment(RoundUpEditFragment.newInstance(accountKey, roundUp.getTransferType(), roundUp.getAmount()));
        } else if (v.equals(turnOffButton)) {
            // Only opens a confirmation dialog; the pause itself is sent by turnOff.
            createAlertDialog(DialogModel.TURN_OFF_ROUNDUP);
        } else if (v.equals(cancelButton)) {
            closeFragment();
        } else {
            switch (v.getId()) {
                case R.id.round_up_nav_what:
                    openMenuKey("alerts", "manageRoundUp");
                    break;
                case R.id.round_up_nav_terms: {
                    Uri url = BankLinks.buildPageUrl(dataStore, "round-up.terms-and-conditions.link");
                    // A null terms Uri leaves the click without effect.
                    if (url != null) {
                        openFragment(WebViewFragment.newInstance("RUTerms", url.toString(), "Round Up", false, false, true));
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountKey = ContentBinding.parseKey(getArguments().getString("eventData"));
            resumed = getArguments().getBoolean("roundup.resumed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When isSplitLayout() is false, no view is created. No fetch starts and bindViews never
        // runs.
        if (!isSplitLayout()) {
            return null;
        }

        rootView = inflater.inflate(R.layout.generic_fragment_content, container, false);
        bindViews();

        //Set swipe refresh
        refreshLayout.setEnabled(false);
        // The spinner shows from the start and is stopped in onComplete.
        refreshLayout.setRefreshing(true);

        // load the accounts; the callbacks fill in the details
        AccountsFetchTask task = new AccountsFetchTask(this);
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The broker client's cached accounts are cleared with the view, not with the fragment.
        BrokerProvider.getBrokerClient(application).clearCache();
        super.onDestroyView();
    }

    @Override
    public void goBack() {
        closeFragment();
    }

    @Override
    public void setReloadPending() {
        pendingReload = true;
    }

    public void turnOff() {
        // Looks the account up again in the loaded map. If it is missing, nothing happens and no
        // progress is shown. The pause task reports back to onResult.
        Account roundAcct = (Account) accounts.get(accountKey);
        if (roundAcct != null) {
            showProgress(false);
            UpdateAccountTask task = UpdateAccountTask.createPauseTask(this, roundAcct);
            task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
    }
}
