/*
 * Binds one account card with its nickname, balance, an optional transaction subtitle and a
 * selected or unselected look. The card's tag is set to the account key, which the adapter reads
 * on click and which fragments use with findViewWithTag to reach a row later.
 */
package roundup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.broker.Account;
import app.databinding.CardItemBinding;
import app.ui.selection.SelectionCardHelper;
import net.zenlario.android.R;

class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Mirrors the look currently applied to this card, so bind can skip restyling when nothing
     * changed.
     */
    private boolean selected = false;
    private CardItemBinding binding;
    private View.OnClickListener selectListener;

    AccountViewHolder(CardItemBinding binding, View.OnClickListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.binding.card.setOnClickListener(this);
        this.selectListener = listener;
    }

    void bind(Account account, boolean selected, boolean showDetail) {
        binding.nickname.setText(account.getNickname());
        ContentBinding.updateAccountView(binding.balance, account, true);
        if (showDetail) {
            String text = itemView.getContext().getString(R.string.transactions_display);
            List details = account.getTransactions();
            String formattedText = ContentBinding.format(text, details, null);
            binding.subtitle.setVisibility(View.VISIBLE);
            binding.subtitle.setText(formattedText);
        } else {
            binding.subtitle.setVisibility(View.GONE);
        }
        binding.card.setTag(account.getAccountKey());
        // A recycled holder keeps its last state, so styling is reapplied only when the requested
        // state differs; for example, binding a selected row into a holder that is already
        // selected returns here.
        if (selected == this.selected) {
            return;
        }
        if (selected) {
            SelectionCardHelper.applySelected(binding.card, binding.radio);
        } else {
            SelectionCardHelper.applyUnselected(binding.card, binding.radio);
        }
        this.selected = selected;
    }

    @Override
    public void onClick(View view) {
        // A tap on the card that is already selected does nothing and does not notify the adapter.
        if (!selected) {
            SelectionCardHelper.applySelected(binding.card, binding.radio);
            selected = true;
            selectListener.onClick(view);
        }
    }
}
