/*
 * Holds one inflated card overlay and hands card binding and flip-state changes to CardUiHelper,
 * so an adapter creates holders with create and reuses them through bind.
 */
package net.zenlario.android.view.card;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.Card2;
import app.binding.CardOverlayBinding;
import net.zenlario.android.R;

class CardViewHolder extends RecyclerView.ViewHolder {

    private CardOverlayBinding binding;

    CardViewHolder(CardOverlayBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    static CardViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // Inflates with attachToParent false because RecyclerView attaches item views itself;
        // parent only supplies layout parameters.
        CardOverlayBinding binding = CardOverlayBinding.inflate(inflater, parent, false);
        return new CardViewHolder(binding);
    }

    void bind(Card2 card, int numCards) {
        CardUiHelper.bindCardImage(this.binding, card);
        // The card count goes on the item view's tag, replacing whatever tag an earlier bind left
        // there.
        itemView.setTag(numCards);
    }

    void setExpanded(boolean showChevronOnly) {
        CardUiHelper.animateToFrontState(this.binding, showChevronOnly);
    }

    void expand() {
        CardUiHelper.showFlippedState(binding);
    }

    void collapse() {
        CardUiHelper.toggleCardFlip(binding);
    }

    void setEmptyText() {
        binding.secondText.setText(R.string.label_empty_balance);
    }

}
