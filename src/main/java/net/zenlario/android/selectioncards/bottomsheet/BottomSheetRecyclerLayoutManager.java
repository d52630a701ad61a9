package net.zenlario.android.selectioncards.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.zenlario.android.R;
import net.zenlario.android.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class BottomSheetRecyclerLayoutManager extends LinearLayoutManager {

    private Map<Integer, Integer> itemHeights = new HashMap<>();
    private int peekCount = 4;
    private boolean selectedInView = true;
    // Distinct from current top visible position - when a position is requested it will
    // soon be a/the visible position, but might not be yet.
    private int requestedPosition = 0;

    public BottomSheetRecyclerLayoutManager(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);

        // Track whether the selected card is within the peek area
        int topVisiblePosition = findFirstVisibleItemPosition();
        // The range is inclusive at both ends, covering peekCount + 1 positions. With a top of 3
        // and peekCount 4, positions 3 to 7 count as in view.
        selectedInView = (requestedPosition >= topVisiblePosition) 
                && (requestedPosition <= topVisiblePosition + peekCount);

        if(getItemCount() <= peekCount) { return; }

        correctScrollPosition();
    }

    private void correctScrollPosition() {
        // Position 0 is never corrected, which also keeps topVisiblePosition - 1 below from going
        // negative.
        if(requestedPosition != 0) {
            int topVisiblePosition = findFirstVisibleItemPosition();
            if (topVisiblePosition >= 0) {
                int itemsVisible = findLastVisibleItemPosition() - topVisiblePosition + 1 - peekCount;

                // If we're about to scroll too far, just go to the bottom of the list:
                if(requestedPosition >= getItemCount() - itemsVisible - 2) {
                    super.scrollToPosition(getItemCount() -1);
                    return;
                }

                // If not, correct an off-by-1 scroll position:
                if(requestedPosition == topVisiblePosition + 1) {
                    return;
                }
                else if(requestedPosition == topVisiblePosition) {
                    super.scrollToPosition(topVisiblePosition -1);
                }
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        LogUtils.log(getClass().getSimpleName(), "Request scroll to " + position);
        // Recorded before scrolling so that the next onMeasure sees the position even if the
        // layout hasn't reached it yet.
        requestedPosition = position;
        super.scrollToPosition(position);
    }

    /**
     * Finds the number of pixels needed to show a given number of cards
     * @param itemsShown Number of cards shown
     * @return Height in pixels, including some margin
     */
    int computePeekHeight(int itemsShown) {
        // This also sets the peekCount that onMeasure uses for the in-view check.
        this.peekCount = itemsShown;

        // Not enough cards measured yet, fall back to the default height:
        if(itemHeights.size() <= itemsShown) {
            return super.getHeight();
        }

        // Sum the measured heights and add half of the next card, so as to suggest scrolling:
        int height = 0;
        int drawn = 0;
        for(Integer value : itemHeights.values()) {
            if(++drawn > itemsShown) {
                // With 4 cards of 100px each, the result is 400 + 50 + 10 = 460.
                height += (value / 2) + 10;
                break;
            }
            height += value;
        }
        return height;
    }

    /**
     * Track whether the selected card will be "in view" in the peek area after a layout pass
     * @return true if will be in the peek area, otherwise false
     */
    boolean isSelectedInView() {
        return selectedInView;
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);

        final int position = getPosition(child);
        View realHeight = child.findViewById(R.id.selection_card_real_height);
        // Only positive heights are stored, keyed by position. A later measurement of the same
        // position replaces the earlier one.
        if(realHeight != null && realHeight.getHeight() > 0) {
            itemHeights.put(position, realHeight.getHeight());
        }
    }

    public void setPeekCount(int peekCount) {
        this.peekCount = peekCount;
    }

}
