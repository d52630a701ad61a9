package net.zenlario.android.view.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.binding.PhotoGridBinding;
import app.cards.CardImageData;

/**
 * Adapter for a list of selectable card images.
 */
class CardListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Passed back unchanged to the listener, so one listener can tell which list a selection came
     * from.
     */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private final List items;
    private final CardSelectionListener listener;
    private final Orientation orientation;

    /**
     * Design code of the selected item; null until the first selection.
     */
    private String selectedId;

    CardListAdapter(List cards, Orientation orientation, CardSelectionListener listener) {
        this.items = cards;
        this.orientation = orientation;
        this.listener = listener;
    }

    public void bindItem(CardItemViewHolder holder, int position) {
        CardImageData current = (CardImageData)items.get(position);
        // Items are matched by design code, so every item needs a non-null design code.
        holder.bind(current, current.getDesignCode().equals(selectedId));
    }

    @Override
    public CardItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PhotoGridBinding binding = PhotoGridBinding.inflate(LayoutInflater.from(viewGroup.getContext()),
            viewGroup, false);
        return new CardItemViewHolder(binding, this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes only the first item with the same design code. If nothing matches, the list is left
     * unchanged.
     */
    void removeItem(CardImageData cid) {

        int idx = -1;
        for(int x = 0; x < items.size(); x++) {
            CardImageData current = (CardImageData)items.get(x);
            if(current.getDesignCode().equals(cid.getDesignCode())) {
                idx = x;
                break;
            }
        }

        if(idx != -1) {
            items.remove(idx);
            notifyItemRemoved(idx);
            notifyItemRangeChanged(idx, items.size());
        }
    }

    // replaces the images of the matching item
    void updateItem(CardImageData cid) {
        CardImageData current;
        // Only the first item with a matching design code gets the new images. The list keeps its
        // own item object.
        for(int x = 0; x < items.size(); x++) {
            current = (CardImageData)items.get(x);
            if(current.getDesignCode().equals(cid.getDesignCode())) {
                ((CardImageData)items.get(x)).setBackImage(cid.getBackImage());
                ((CardImageData)items.get(x)).setFrontImage(cid.getFrontImage());
                notifyItemChanged(x);
                break;
            }
        }
    }

    /**
     * Only the previously selected row is refreshed, because the tapped row has already shown
     * itself selected in CardItemViewHolder.onClick. Nothing is refreshed when there was no
     * earlier selection.
     */
    void selectItem(String cardUri) {
        String old = selectedId;
        selectedId = cardUri;
        CardImageData current;
        for(int x = 0; x < items.size(); x++) {
            current = (CardImageData)items.get(x);
            if(current.getDesignCode().equals(old)) {
                notifyItemChanged(x);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the item's design code, set in CardItemViewHolder.bind.
        selectItem((String)v.getTag());
        listener.onSelected(orientation, (String)v.getTag());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((CardItemViewHolder)viewHolder, position);
    }
}
