package net.zenlario.android.view.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.binding.WalletCardItemBinding;
import app.cards.Card2;
import app.wallet.WalletCardListener;

/**
 * Expanded rows are tracked by card key rather than by position, so the state survives rebinding.
 * The card passed as the default tag starts expanded.
 */
class WalletCardAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private WalletCardViewHolder viewHolder;

    private final List cards;
    private List selectedTags = new ArrayList();

    private final WalletCardListener listener;

    WalletCardAdapter(List cards, String defaultTag, WalletCardListener listener) {
        this.cards = cards;
        selectedTags.add(defaultTag);
        this.listener = listener;
    }

    public void bindItem(WalletCardViewHolder holder, int position) {
        Card2 card = (Card2)cards.get(position);
        holder.bind(card, selectedTags.contains(card.getCardKey()));
    }

    @Override
    public WalletCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        WalletCardItemBinding binding = WalletCardItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        viewHolder = new WalletCardViewHolder(binding, this, listener);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onClick(View v) {

        // Tags are card keys set in WalletCardViewHolder.bind. Each tap toggles that key in the
        // selected set, so a later rebind shows the same state.
        String tag = (String)v.getTag();
        if(selectedTags.contains(tag)) {
            selectedTags.remove(tag);
        } else {
            selectedTags.add(tag);
        }

        for (int i = 0; i < cards.size(); i++) {
            if (tag.equals(((Card2)cards.get(i)).getCardKey())) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((WalletCardViewHolder)viewHolder, position);
    }
}
