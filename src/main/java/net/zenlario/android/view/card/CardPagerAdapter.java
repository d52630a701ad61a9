package net.zenlario.android.view.card;

import app.cards.Card2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pages of the card pager. It keeps a card-key-to-holder map of bound holders so the fragment can
 * reach a card's page by card key. Cards sharing a key share one entry, and the last one bound
 * wins.
 */
class CardPagerAdapter extends RecyclerView.Adapter {

    private List cards;
    private Map fragmentsByCardId;

    CardPagerAdapter(final List cards) {
        this.cards = cards;
        this.fragmentsByCardId = new HashMap<String, CardViewHolder>();
    }
    CardViewHolder findFragment(String name) {
        return (CardViewHolder) fragmentsByCardId.get(name);
    }

    int indexOfCard(Card2 item) {
        return cards.indexOf(item);
    }

    @Override public int getItemCount() {
        return cards.size();
    }

    @Override public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CardViewHolder.create(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((CardViewHolder) holder, position);
    }

    public void bindCard(CardViewHolder holder, int position) {
        // Binding replaces any holder already registered under the card's key.
        Card2 card = (Card2) cards.get(position);
        holder.bind(card, position);
        // Register for future reference.
        fragmentsByCardId.values().remove(holder);
        fragmentsByCardId.put(card.getCardKey(), holder);
    }

    @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unregisterFragment((CardViewHolder) holder);
    }

    /**
     * The map is keyed by card key, so the holder is found by a linear scan over values. Only the
     * first matching entry is removed before delegating to the superclass.
     */
    public void unregisterFragment(CardViewHolder holder) {
        // Remove the holder from the cache
        Iterator<Map.Entry<String, CardViewHolder>> iterator =
                fragmentsByCardId.entrySet().iterator();
        String index = null;
        while (iterator.hasNext()) {
            Map.Entry<String, CardViewHolder> entry = iterator.next();
            if (entry.getValue().equals(holder)) {
                index = entry.getKey();
                break;
            }
        }
        if (index != null) {
            fragmentsByCardId.remove(index);
        }

        super.onViewRecycled(holder);
    }
}
