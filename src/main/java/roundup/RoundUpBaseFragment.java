/*
 * Base for the account picker screens in the Round Up flow. onCreate reads the event and account
 * keys from the arguments, plus any key kept from saved state. onCreateView builds the layout and
 * starts an AccountsFetchTask, and a subclass turns its result into a list for setAccountList.
 * That method installs an AccountAdapter preselecting the kept key and starts an AccountListTask,
 * which reports balances back through updateBalances. The continue button hands the adapter's
 * selected key to the subclass through onAccountSelected.
 */
package roundup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.views.TextWithLinkView;

import app.balances.AccountListTask;
import app.balances.AccountListener;
import app.broker.Account;
import app.broker.AccountsCallback;
import app.broker.AccountsFetchTask;
import app.menu.NativeEvent;
import app.webfragment.AbstractAppFragment;

public abstract class RoundUpBaseFragment extends AbstractAppFragment implements AccountsCallback, View.OnClickListener, AccountListener {

    private AccountAdapter adapter;
    RecyclerView accountList;
    private View continueButton;
    private String retainedKey;
    NativeEvent event;
    String checkingKey;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    String savingsKey;

    /**
     * Clears and re-inflates the whole screen, so every view field is replaced and a caller that
     * runs it again must reattach the adapter.
     */
    private void setupViews() {
        ViewGroup rootView = (ViewGroup) this.rootView;
        rootView.removeAllViews();
        View.inflate(getContext(), R.layout.roundup_select_account, rootView);
        setTitleText((TextView) this.rootView.findViewById(R.id.roundup_title));
        refreshLayout = this.rootView.findViewById(R.id.swipe_to_refresh);
        TextWithLinkView footerText = this.rootView.findViewById(R.id.round_up_update_account_footer);
        footerText.setOnClickListener(this);
        footerText.setClickableStringRes(R.string.round_up_footer_link);
        setFooterText(footerText);
        continueButton = this.rootView.findViewById(R.id.cts_button_continue);
        continueButton.setOnClickListener(this);
        accountList = this.rootView.findViewById(R.id.account_list);
        accountList.setLayoutManager(new LinearLayoutManager(this.rootView.getContext()));
        accountList.setHasFixedSize(true);
        accountList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onError() {
        // Called when the account fetch fails: continue is disabled, a notice is shown and the
        // screen closes.
        continueButton.setEnabled(false);
        showSnackbar("Round Up is temporarily unavailable");
        closeFragment();
    }

    @Override
    protected void onOrientationChanged() {
        setupViews();
        // The adapter exists only after setAccountList received a non-empty list, so continue is
        // re-enabled only in that case.
        if (adapter != null) {
            accountList.setAdapter(adapter);
            continueButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(continueButton)) {
            // Before accounts arrive the list has no adapter, so a tap on continue is ignored.
            if (!(accountList.getAdapter() instanceof AccountAdapter)) {
                return;
            }
            onAccountSelected(((AccountAdapter) this.accountList.getAdapter()).getSelectedKey());
        } else {
            // Any other click comes from the footer link view, the only other view setupViews
            // registers.
            AbstractAppFragment target = ContentBinding.getNavigationTarget(getContext());
            if (target == null) {
                return;
            }
            openFragment(target);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            event = NativeEvent.fromWebName(getArguments().getString("nativeEvent"));
            checkingKey = getArguments().getString("net.zenlario.android.banking.HASH_CHECKING");
            savingsKey = getArguments().getString("net.zenlario.android.banking.HASH_SAVINGS");
        }
        if (savedInstanceState != null) {
            // This is the key stored by onSaveInstanceState; setAccountList passes it to the
            // adapter so the user's choice survives recreation.
            retainedKey = savedInstanceState.getString("retain-user-selected-key");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.base_vertical_fragment, container, false);
        setupViews();
        // The refresh spinner stays on until setAccountList turns it off.
        refreshLayout.setRefreshing(true);
        new AccountsFetchTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // No adapter means no accounts were shown yet, so nothing is saved and a recreated adapter
        // falls back to the first account.
        if (accountList.getAdapter() == null) {
            return;
        }
        AccountAdapter adapter = (AccountAdapter) accountList.getAdapter();
        bundle.putString("retain-user-selected-key", adapter.getSelectedKey());
    }

    @Override
    public void updateBalances(List<Account> details) {
        // Callback from AccountListTask. Balances are written into rows found by their account-key
        // tag, and rows that are not currently laid out are skipped.
        if (!isSplitLayout() || accountList == null || details == null) {
            return;
        }
        for (Account account : details) {
            View view = this.accountList.findViewWithTag(account.getAccountKey());
            if (view != null) {
                TextView textView = view.findViewById(R.id.listitem_title);
                ContentBinding.updateAccountView(textView, account, false);
            }
        }
    }

    void setAccountList(List<Account> accounts) {
        if (!isSplitLayout()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);

        // A null or empty list leaves continue disabled and installs no new adapter.
        if (accounts == null || accounts.size() < 1) {
            continueButton.setEnabled(false);
            showSnackbar("No accounts available for Round Up");
            return;
        }
        // Checking Account select needs detail text
        boolean useDetails = this instanceof RoundUpCheckingFragment;
        adapter = new AccountAdapter(accounts, useDetails, retainedKey);
        accountList.setAdapter(adapter);
        continueButton.setEnabled(true);

        // Balances are refreshed in the background after the rows are shown and arrive later
        // through updateBalances.
        new AccountListTask(this, accounts).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    /**
     * Receives the selected account key when continue is pressed.
     */
    abstract void onAccountSelected(String selected);

    abstract void setFooterText(TextView text);

    abstract void setTitleText(TextView text);
}
