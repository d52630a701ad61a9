/*
 * Gives each card list item inner spacing on both sides. The outer side of the first item and of
 * the last item gets edge spacing instead.
 */
package net.zenlario.android.view.card;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds horizontal spacing between card list items, with separate spacing at both ends.
 */
class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpacing;
    private final int innerSpacing;

    SpacingItemDecoration(final int edgeSpacing, final int innerSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with three items, edge 16 and inner 4: item 0 gets left 16 and right 4,
        // item 1 gets 4 and 4, and item 2 gets 4 and 16. A single item gets edge spacing on both
        // sides.
        boolean last = position == state.getItemCount() - 1;

        outRect.left = innerSpacing;
        outRect.right = innerSpacing;

        if(last) {
            outRect.right = edgeSpacing;
        }

        if(position == 0) {
            outRect.left = edgeSpacing;
        }
    }
}
