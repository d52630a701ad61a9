/*
 * Holds one grid cell for a card image. bind shows either the back image or a progress bar and
 * draws the selected or unselected look. A tap on the card container marks the cell selected and
 * passes itemView, whose tag is the design code, to the adapter's listener. Only a tap turns
 * selection on. Turning it off comes from a later bind with false.
 */
package net.zenlario.android.view.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PhotoGridBinding;
import app.cards.CardImageData;

/**
 * View holder for a selectable card image.
 */
class CardItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final PhotoGridBinding binding;
    private final View.OnClickListener clickListener;

    /**
     * Mirrors the look last drawn. A tap on a cell that is already selected does nothing.
     */
    private boolean selected = false;

    CardItemViewHolder(PhotoGridBinding binding, View.OnClickListener clickListener) {
        super(binding.getRoot());
        this.binding = binding;
        // Container taps come to this holder first, and it forwards them to clickListener (the
        // adapter).
        binding.cardContainer.setOnClickListener(this);
        this.clickListener = clickListener;
    }

    /**
     * INVISIBLE hides the views but keeps their layout space, so the cell size does not change
     * between the two looks. hideSelected applies the exact reverse.
     */
    private static void showSelected(PhotoGridBinding binding) {
        binding.thumbnailView.setVisibility(View.VISIBLE);
        binding.iconView.setVisibility(View.VISIBLE);
        binding.badgeView.setVisibility(View.VISIBLE);
        binding.overlayView.setVisibility(View.INVISIBLE);
    }

    private static void hideSelected(PhotoGridBinding binding) {
        binding.thumbnailView.setVisibility(View.INVISIBLE);
        binding.iconView.setVisibility(View.INVISIBLE);
        binding.badgeView.setVisibility(View.INVISIBLE);
        binding.overlayView.setVisibility(View.VISIBLE);
    }

    void bind(CardImageData cid, boolean selected) {
        // Until a back image exists, the photo is hidden and the progress bar is shown.
        if(cid.getBackImage() != null) {
            binding.photoView.setImageBitmap(cid.getBackImage());
            binding.photoView.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.GONE);
        } else {
            binding.photoView.setImageBitmap(null);
            binding.photoView.setVisibility(View.INVISIBLE);
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        // The design-code tag identifies the item to CardListAdapter.onClick.
        itemView.setTag(cid.getDesignCode());

        // Stored so onClick can tell whether the cell is already selected.
        this.selected = selected;
        if(selected) {
            showSelected(binding);
        } else {
            hideSelected(binding);
        }
    }

    @Override
    public void onClick(View v) {
        if(!selected) {
            // The selected look is drawn right away instead of waiting for a rebind. itemView is
            // passed instead of v because the design-code tag sits on itemView.
            showSelected(binding);
            selected = true;
            clickListener.onClick(itemView);
        }
    }
}
