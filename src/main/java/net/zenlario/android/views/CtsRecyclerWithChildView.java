/*
 * A RecyclerView that slides a separately supplied child view vertically as the list scrolls,
 * keeping it between a top and a bottom limit, and snaps it to one limit when scrolling stops.
 * updateState measures the limits from the child's position and height and chooses a pin mode from
 * the adapter items that are laid out. onScrollStateChanged runs updateState on demand and does
 * the snapping. onScrolled shifts the child by each scroll delta in FOLLOW_SCROLL mode.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.zenlario.android.R;

public class CtsRecyclerWithChildView extends RecyclerView {
    private View childView;
    private enum PinState {NOT_SET, FOLLOW_SCROLL, ALWAYS_SHOW, TOGGLE};
    private PinState state = PinState.NOT_SET;
    private float topLimit = 0;
    private float bottomLimit = 0;
    private float currentY = 0;

    public CtsRecyclerWithChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateState() {
        // Limits are measured only while currentY is still 0 and the child has a laid-out height.
        // After that, currentY holds the child's tracked position.
        if (currentY == 0 && childView != null && childView.getHeight() > 0) {
            topLimit = childView.getY();
            bottomLimit = childView.getY() + childView.getHeight();

            // If the child view contains a nested recycler, its height is not part of the range
            View nestedRecycler = childView.findViewById(R.id.recycler);
            // Example: child at y=100, height 300, nested recycler 200 gives topLimit 100 and
            // bottomLimit 200.
            if (nestedRecycler != null)
                bottomLimit -= nestedRecycler.getHeight();

            currentY = topLimit;
        }

        // State
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            // Starts at ALWAYS_SHOW. If a laid-out item's bottom passes bottomLimit, or a position
            // has no holder after TOGGLE, the result is FOLLOW_SCROLL. An item ending between the
            // limits gives TOGGLE. With limits 100/200, bottoms 150 then 250 give TOGGLE, then
            // FOLLOW_SCROLL.
            state = PinState.ALWAYS_SHOW;
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                RecyclerView.ViewHolder vh = findViewHolderForAdapterPosition(i);
                if (vh != null) {
                    float bottomLimitItem = vh.itemView.getBottom();
                    if (bottomLimitItem > bottomLimit) {
                        state = PinState.FOLLOW_SCROLL;
                        break;
                    } else if (bottomLimitItem > topLimit) {
                        state = PinState.TOGGLE;
                    }
                } else if (state == PinState.TOGGLE) {
                    state = PinState.FOLLOW_SCROLL;
                    break;
                }
            }
        } else {
            state = PinState.NOT_SET;
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // State is computed once, on the first scroll-state change after it is NOT_SET.
        if (state == PinState.NOT_SET) {
            updateState();
        }
        super.onScrollStateChanged(newState);

        if (newState == SCROLL_STATE_IDLE && childView != null) {
            if (state == PinState.ALWAYS_SHOW || state == PinState.NOT_SET) {
                ViewUtils.animateViewY(childView, topLimit);
            } else {
                float finalY;
                if (!canScrollVertically(-1) && childView.getY() > topLimit) {
                    finalY = topLimit;
                    ViewUtils.animateViewY(childView, finalY);
                    currentY = finalY;
                    return;
                }
                if (!canScrollVertically(1) && childView.getY() < bottomLimit) {
                    finalY = bottomLimit;
                    ViewUtils.animateViewY(childView, finalY);
                    currentY = finalY;
                    return;
                }
                float topOverhang = childView.getY() - topLimit;
                float bottomOverhang = bottomLimit - childView.getY();
                // Snaps to the nearer limit: y=180 with limits 100/200 gives overhangs 80 and 20,
                // so bottomLimit.
                finalY = topOverhang > bottomOverhang ? bottomLimit : topLimit;
                ViewUtils.animateViewY(childView, finalY);
                currentY = finalY;
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        // NOT_SET.ordinal() is 0, so this requires a nonzero scroll state.
        if (getScrollState() != PinState.NOT_SET.ordinal() &&
                state == PinState.FOLLOW_SCROLL && childView != null) {
            // Example: currentY 150, dy 80 gives 230, clamped to 200.
            float newCurrentY = currentY + dy;
            if (newCurrentY > bottomLimit)
                newCurrentY = bottomLimit;
            else if (newCurrentY < topLimit)
                newCurrentY = topLimit;
            currentY = newCurrentY;
            childView.setY(newCurrentY);
        }
    }

    public void setChildView(View view) {
        childView = view;
    }
}
