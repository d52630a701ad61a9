/*
 * Feeds a list of Account objects to an Android list or spinner, with one row per account built
 * from the account_line_item layout showing nickname, account key and type. The list is kept as
 * passed in, not copied, so count and rows follow whatever that list holds. BaseAdapter's
 * drop-down view falls back to getView, so spinner popups use the same row.
 */
package app.deposit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

import net.zenlario.android.R;

import app.broker.Account;

public class AccountAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context context;
    private List<Account> items;

    public AccountAdapter(Context context, List<Account> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list order stays the
        // same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Account account = items.get(i);
        //inflate the view if needed
        ViewGroup viewGroupLayout;
        // A recycled row is reused and only its three text fields are rewritten; inflating with
        // attachToRoot false lets the parent attach the new row itself.
        if (view == null) {
            viewGroupLayout = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.account_line_item, viewGroup, false);
        } else {
            viewGroupLayout = (ViewGroup) view;
        }

        //get necessary view components
        TextView nickname = viewGroupLayout.findViewById(R.id.nickname);
        TextView accountNumber = viewGroupLayout.findViewById(R.id.accountKey);
        TextView accountType = viewGroupLayout.findViewById(R.id.accountType);

        //populate the view with data
        nickname.setText(account.getNickname());
        accountNumber.setText(account.getAccountKey());
        accountType.setText((account.getType()));

        return viewGroupLayout;
    }
}
