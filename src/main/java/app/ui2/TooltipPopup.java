/*
 * Popup tooltip inflated from a layout with top and bottom arrows, shown below an anchor view and
 * centered on it horizontally. showAnchoredTo places it and records how far it runs past the
 * screen's left or right edge. After layout, a task posted from the constructor shifts the arrows
 * by that overflow and moves the popup above the anchor when it would pass the bottom of the
 * screen. That task expects showAnchoredTo to have set the anchor before it runs.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import net.zenlario.android.R;

public class TooltipPopup extends PopupWindow {
    private View anchorView;
    private int horizontalOffset = 0;

    private View topArrow;
    private View bottomArrow;
    private View shadowView;

    public TooltipPopup(Context context, int layoutResId, int xMargin, int yMargin) {
        // The two margin arguments become the popup's width and height.
        super(xMargin, yMargin);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(layoutResId, null, false);

        setContentView(popupView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.PopupAnimation);

        topArrow = getContentView().findViewById(R.id.tooltip_arrow_top);
        bottomArrow = getContentView().findViewById(R.id.tooltip_arrow_bottom);
        shadowView = getContentView().findViewById(R.id.tooltip_menu_shadow);

        if (topArrow != null) {
            topArrow.post(new Runnable() {
                @Override
                public void run() {
                    if (horizontalOffset != 0) {
                        int[] coords = new int[2];
                        topArrow.getLocationInWindow(coords);
                        topArrow.setX(coords[0] + horizontalOffset);
                        bottomArrow.setX(coords[0] + horizontalOffset);
                    }

                    int[] coords = new int[2];
                    anchorView.getLocationInWindow(coords);
                    double screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

                    if (coords[1] + getContentView().getHeight() > screenHeight) {
                        showAbove();
                    }
                }
            });
        }
    }

    /**
     * Example: with the anchor at x=100 and 80 px wide and a popup 200 px wide, the result is 100
     * - 100 + 40 = 40.
     */
    private int computeCenteredX(int[] coords) {
        int popupCenter = getWidth() / 2;
        int anchorCenter = anchorView.getWidth() / 2;
        return coords[0] - popupCenter + anchorCenter;
    }

    private void showAbove() {
        topArrow.setVisibility(View.INVISIBLE);
        bottomArrow.setVisibility(View.VISIBLE);

        int[] coords = new int[2];
        anchorView.getLocationInWindow(coords);
        int newX = computeCenteredX(coords);
        // Moving up by the two arrows' and the shadow's heights puts the popup just above the
        // anchor.
        int totalHeight = topArrow.getHeight() + bottomArrow.getHeight() + shadowView.getHeight();

        update(newX, coords[1] - totalHeight, -1, -1);
    }

    public void showAnchoredTo(View anchor) {
        anchorView = anchor;
        int[] coords = new int[2];
        anchor.getLocationInWindow(coords);
        int x = computeCenteredX(coords);

        showAtLocation(anchor, Gravity.NO_GRAVITY, x, coords[1] + anchor.getMeasuredHeight());

        double screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        // A negative x is stored as a negative offset; past the right edge the excess is stored,
        // e.g. x=300 with width 200 on a 450 px screen gives 50.
        if (x < 0) {
            horizontalOffset = x;
        } else if (x + getWidth() > screenWidth) {
            horizontalOffset = (int) (x + getWidth() - screenWidth);
        } else {
            horizontalOffset = 0;
        }
    }
}
