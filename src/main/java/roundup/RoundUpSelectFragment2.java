/*
 * Second picker in the Round Up setup. It lists accounts that can receive transfers and, on
 * continue, passes both keys and the event to RoundUpSelectFragment. A savings key from the
 * arguments preselects its row if it is among the candidates; otherwise the first candidate is
 * selected.
 */
package roundup;

import android.os.Bundle;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import app.broker.Account;
import app.broker.AccountUtils;
import app.menu.NativeEvent;
import net.zenlario.android.R;

public class RoundUpSelectFragment2 extends RoundUpBaseFragment {

    public static RoundUpSelectFragment2 create(String checkingKey, String savingsKey, NativeEvent event) {
        RoundUpSelectFragment2 frag = new RoundUpSelectFragment2();
        ContentBinding.setup(frag, "roundUp.selectDest", "RoundUp: Savings");
        Bundle args = new Bundle();
        args.putString("net.zenlario.android.banking.HASH_CHECKING", checkingKey);
        args.putString("net.zenlario.android.banking.HASH_SAVINGS", savingsKey);
        args.putString("nativeEvent", event.getWebName());
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAccountsLoaded(Map<String, Account> accounts, String name) {
        // A null key is passed here, while the edit screen passes the checking key.
        List<Account> details = AccountUtils.getTransferCandidates(accounts, null);
        super.setAccountList(details);
        // This choice replaces any key restored from saved state that setAccountList gave the
        // adapter.
        if (savingsKey != null) {
            AccountAdapter adapter = (AccountAdapter) accountList.getAdapter();
            // No adapter means setAccountList returned early, for example when the first load had
            // no candidates.
            if (adapter == null) {
                return;
            }
            Account account = accounts.get(savingsKey);
            if (account == null || !details.contains(account)) {
                adapter.setSelectedKey(details.get(0).getAccountKey());
                return;
            }
            adapter.setSelectedKey(savingsKey);
        }
    }

    @Override
    void onAccountSelected(String selectedKey) {
        openFragment(RoundUpSelectFragment.newInstance(checkingKey, selectedKey, event));
    }

    @Override
    void setFooterText(TextView footer) {
        footer.setText(R.string.savings_could_be);
    }

    @Override
    void setTitleText(TextView title) {
        title.setText(R.string.roundup_select_savings);
    }
}
