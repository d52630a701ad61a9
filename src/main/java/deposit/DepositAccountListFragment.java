/*
 * Shows the deposit accounts as a bottom sheet of selectable items, each AccountItem wrapping one
 * Account. newInstance builds the whole item list up front, marks the item whose key matches the
 * selected account, and sends taps to the given SelectionListener. DepositBaseFragment opens the
 * sheet and receives those taps as onItemSelected.
 */
package deposit;

import net.zenlario.android.R;
import android.content.Context;

import java.util.List;

import app.broker.Account;
import selection.CategoryItemBase;
import selection.SelectionListener;
import net.zenlario.android.selectioncards.bottomsheet.BaseBottomSheetFragment;
import net.zenlario.android.views.ViewUtils;
import colorswitch.ColorSwitchHelper;

public class DepositAccountListFragment
    extends BaseBottomSheetFragment<DepositAccountListFragment.AccountItem, Account>
{
    @Override
    protected boolean isHighlightEnabled() {
        return ColorSwitchHelper.isSwitchEnabled();
    }

    public static DepositAccountListFragment newInstance(
            SelectionListener listener, List<Account> accounts, Account selectedAccount)
    {

        DepositAccountListFragment fragment = new DepositAccountListFragment();
        // This is the same string DepositBaseFragment passes to show() and to findFragmentByTag().
        fragment.tag = "DepositAccountListFrag";
        fragment.listener = listener;

        // A null selection becomes a null key, so no account is dereferenced when nothing is
        // chosen yet.
        String selectedAccountKey = selectedAccount == null ? null : selectedAccount.getAccountKey();
        for (Account account : accounts) {
            fragment.addItem(new AccountItem(account), selectedAccountKey);
        }

        return fragment;
    }

    @Override
    public int getThemeResId() {
        return R.style.DepositAcctListTheme;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_account_table_title);
    }

    protected static class AccountItem extends CategoryItemBase {

        public AccountItem(Account account) {
            super(account);
        }

        @Override
        public String getTitle(Context context) {
            return ViewUtils.formatAmountWithLabel(((Account) item), context);
        }

        @Override
        public String getCardId() {
            // The card id is the nickname, while getItemId returns the account key, which
            // newInstance matches against the selected account.
            return ((Account) item).getNickname();
        }

        @Override
        public String getItemId() {
            return ((Account) item).getAccountKey();
        }
    }
}
