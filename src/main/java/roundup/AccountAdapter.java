/*
 * Shows a list of accounts as selectable cards and tracks which account key is selected. Each row
 * is bound through AccountViewHolder, which gets this adapter as its click listener. A tap on an
 * unselected card restyles that card itself and then calls onClick here, which records the card's
 * tag as the new key and asks the previously selected row to rebind as unselected.
 */
package roundup;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.broker.Account;
import app.databinding.CardItemBinding;

class AccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<Account> accounts;
    private boolean selectedFlag;
    private String selectedKey;

    /**
     * When key is null or empty the first account becomes selected, so the list must then hold at
     * least one account.
     */
    AccountAdapter(List<Account> accounts, boolean flag, String key) {
        this.accounts = accounts;
        this.selectedFlag = flag;
        if (!TextUtils.isEmpty(key)) {
            this.selectedKey = key;
            return;
        }
        this.selectedKey = accounts.get(0).getAccountKey();
    }

    List<Account> getAccounts() {
        return this.accounts;
    }

    String getSelectedKey() {
        return this.selectedKey;
    }

    public void bindAccount(@NonNull AccountViewHolder view, int position) {
        Account account = accounts.get(position);
        // The flag decides whether the row shows transaction detail text, and the key comparison
        // decides its selected look.
        view.bind(account, account.getAccountKey().equals(selectedKey), selectedFlag);
    }

    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardItemBinding binding = CardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AccountViewHolder(binding, this);
    }

    void setSelectedKey(String key) {
        this.selectedKey = key;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onClick(View v) {
        // Only the old row is refreshed here, because the newly chosen card already restyled
        // itself in AccountViewHolder.onClick before calling this method.
        String oldKey = this.selectedKey;
        this.selectedKey = (String) v.getTag();
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getAccountKey().equals(oldKey)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder view, int position) {
        bindAccount((AccountViewHolder) view, position);
    }
}
