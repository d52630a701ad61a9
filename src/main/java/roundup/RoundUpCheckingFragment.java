/*
 * First picker in the Round Up setup. It lists checking accounts with transaction detail and
 * passes the chosen key on to the savings picker. After the list is shown, a FetchAccountsTask
 * loads transactions, and onComplete then rewrites the subtitle of each visible row.
 */
package roundup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.broker.Account;
import app.broker.AccountUtils;
import app.broker.BrokerProvider;
import app.broker2.FetchAccountsTask;
import app.broker2.FetchCallback;
import app.menu.NativeEvent;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;

public class RoundUpCheckingFragment extends RoundUpBaseFragment implements FetchCallback {

    /**
     * The checking hash may be null, for example when the success screen starts another
     * enrollment; the adapter then preselects the first account unless a saved key is restored.
     */
    public static RoundUpCheckingFragment create(NativeEvent event, String checkingHash) {
        RoundUpCheckingFragment frag = new RoundUpCheckingFragment();
        ContentBinding.setup(frag, "roundUp.selectChecking", "RoundUp: Checking");
        frag.title = "RoundUp: Checking";

        Bundle args = new Bundle();
        args.putString("nativeEvent", event.getWebName());
        args.putString("net.zenlario.android.banking.HASH_CHECKING", checkingHash);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAccountsLoaded(Map<String, Account> accounts, String name) {
        if (!isSplitLayout() || accountList == null) {
            return;
        }
        List<Account> list = AccountUtils.getCheckingAccounts(accounts, checkingKey);
        setAccountList(list);

        String checkingKey = this.checkingKey;
        // If the passed key is missing from the map or is not among the listed checking accounts,
        // it is carried forward as savingsKey, so the next screen can preselect it if it qualifies
        // as a destination there.
        if (checkingKey != null) {
            Account account = accounts.get(checkingKey);
            if (account == null || !list.contains(account)) {
                savingsKey = this.checkingKey;
            }
        }
        // Started after the list is set, so onComplete can find the adapter and its rows by tag.
        new FetchAccountsTask(this, list).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    @Override
    public void onComplete() {
        // Ignores completion when the view is gone or no accounts were listed.
        if (!isSplitLayout() || this.accountList == null || accountList.getAdapter() == null) {
            return;
        }
        AccountAdapter adapter = (AccountAdapter) this.accountList.getAdapter();
        for (Account account : adapter.getAccounts()) {
            View view = this.accountList.findViewWithTag(account.getAccountKey());
            if (view != null) {
                TextView textView = view.findViewById(R.id.listitem_subtitle);
                List text = account.getTransactions();
                textView.setText(ContentBinding.format(getString(R.string.transactions_display), text, null));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the broker client's cached accounts when this fragment is destroyed.
        BrokerProvider.getBrokerClient(application).clearCache();
        super.onDestroy();
    }

    @Override
    void onAccountSelected(String selectedKey) {
        // Carries the checking choice, any savings key and the event to the destination picker.
        openFragment(RoundUpSelectFragment2.create(selectedKey, savingsKey, event));
    }

    @Override
    void setFooterText(TextView footer) {
        String text = getString(R.string.legals_text);
        List<String> links = new ArrayList();
        links.add(getString(R.string.link_round_up));
        CharSequence spanned = ContentBinding.buildLinkedText(footer.getContext(), text, links, R.style.LinkClickableSpan);
        footer.setText(spanned, TextView.BufferType.SPANNABLE);
    }

    @Override
    void setTitleText(TextView title) {
        title.setText(R.string.roundup_select_checking);
    }
}
