/*
 * A ListView whose rows are reordered by dragging from a drag handle. A touch at or right of a
 * row's handle copies the row into a bitmap shown in a separate floating window; moving the finger
 * slides that window and swaps row labels as it passes other rows. The labels live in the items
 * array filled by setAdapter, and swapItems edits both the array and the visible TextViews
 * directly. On finger up or cancel, the floating view and bitmap are released and the adapter is
 * told to move the row from downPosition to dropPosition. onInterceptTouchEvent sets up the drag
 * state and onTouchEvent uses it, so setAdapter must have run first.
 */
package net.zenlario.android.garrevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.zenlario.android.R;

public class SortListView extends ListView {

    private WindowManager windowManager;
    /**
     * Reused for every drop rather than allocated per event.
     */
    private final Rect dragRect = new Rect();
    private Bitmap dragBitmap;
    private ImageView dragImage;
    private WindowManager.LayoutParams dragParams;
    private GarreVikSortActivity.SortAdapter adapter;
    /**
     * Row count taken when the adapter was set; a drop outside 0 to count - 1 moves nothing.
     */
    private int count;
    private String[] items;
    /**
     * Row under the first touch, the source passed to moveItem.
     */
    private int downPosition;
    /**
     * Row the dragged label currently occupies; each swap moves it to the new position.
     */
    private int dropPosition;
    /**
     * X of the first touch, used by positionForY to probe rows at a fixed column.
     */
    private int downX;
    /**
     * Fixed horizontal screen position of the floating image for the whole drag.
     */
    private int dragX;
    private int touchOffsetX;
    /**
     * Keeps the finger at the same spot inside the image as inside the row.
     */
    private int touchOffsetY;
    private int rawOffsetX;
    /**
     * Adds the list's offset on screen to list-local Y values, since the floating window is placed
     * in screen coordinates.
     */
    private int rawOffsetY;


    public SortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No divider is drawn between rows.
        setDivider(null);
    }

    /**
     * Above the list gives the first visible row and below it the last visible row; between rows
     * pointToPosition can return INVALID_POSITION, which onTouchEvent skips.
     */
    private int positionForY(int y) {
        if (y < 0) {
            return this.getFirstVisiblePosition();
        } else if (y > this.getHeight()) {
            return this.getLastVisiblePosition();
        }
        return this.pointToPosition(downX, y);
    }

    /**
     * Hides the row's children instead of the row, so it keeps its space and appears empty; the
     * position must be on screen.
     */
    private void hideRow(int position) {
        ViewGroup rowView = (ViewGroup) this.getChildAt(position - this.getFirstVisiblePosition());
        for (int i = 0; i < rowView.getChildCount(); i++) {
            if (rowView.getChildAt(i) != null) {
                rowView.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showRow(int position) {
        ViewGroup rowView = (ViewGroup) this.getChildAt(position - this.getFirstVisiblePosition());
        for (int i = 0; i < rowView.getChildCount(); i++) {
            if (rowView.getChildAt(i) != null) {
                rowView.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only Y follows the finger; with y 300, touchOffsetY 20 and rawOffsetY 150 the window sits at
     * 430.
     */
    private void moveDragView(int y) {
        dragParams.y = y - touchOffsetY + rawOffsetY;
        windowManager.updateViewLayout(dragImage, dragParams);
    }

    /**
     * Not touchable and not focusable, so every touch still reaches the list; the layout flags let
     * it be placed anywhere by screen coordinates.
     */
    private void createDragView(int x, int y) {
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.y = y - touchOffsetY + rawOffsetY;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;
        dragParams.x = dragX;

        Context context = this.getContext();
        ImageView view = new ImageView(context);
        view.setImageBitmap(dragBitmap);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, dragParams);
        dragImage = view;
    }

    /**
     * Each part is released only when present, so this also runs on every down left of the handle.
     */
    private void removeDragView() {
        if (dragImage != null) {
            dragImage.setVisibility(View.GONE);
            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.
                    WINDOW_SERVICE);
            wm.removeView(dragImage);
            dragImage.setImageDrawable(null);
            dragImage = null;
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    /**
     * Swaps two labels in the array and on screen; both positions must be visible rows.
     */
    private void swapItems(int i, int j) {
        String arrayItem = items[j];

        items[j] = items[i];
        items[i] = arrayItem;

        int index = i - this.getFirstVisiblePosition();

        TextView item = (TextView) ((ViewGroup) this.getChildAt(j - this.getFirstVisiblePosition())).findViewById(R.id.qbal_item_label);
        TextView itemAtPosition = (TextView) ((ViewGroup) this.getChildAt(index)).findViewById(R.id.qbal_item_label);

        item.setText(items[j]);
        itemAtPosition.setText(items[i]);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == (MotionEvent.ACTION_DOWN)) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            downX = x;
            downPosition = pointToPosition(x, y);

            if (downPosition == INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }

            ViewGroup item = (ViewGroup) getChildAt(downPosition - getFirstVisiblePosition());

            View dragHandle = item.findViewById(R.id.qbal_item_drag_handle);
            int handleLeft = dragHandle.getLeft();
            // The image is placed one row width left of the finger, at least 0; a raw x of 900
            // with a row 1000 wide gives -100, clamped to 0.
            dragX = (int) ev.getRawX() - item.getWidth();
            if (dragX < 0) {
                dragX = 0;
            }

            touchOffsetX = x - item.getLeft();
            touchOffsetY = y - item.getTop();
            rawOffsetX = (int) ev.getRawX() - x;
            rawOffsetY = (int) ev.getRawY() - y;

            if (x >= handleLeft) {
                dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(),
                        Bitmap.Config.ARGB_8888);
                item.draw(new Canvas(dragBitmap));

                createDragView(downX, y);
                // Moves are measured from the source row.
                dropPosition = downPosition;
                return false;
            } else {
                removeDragView();
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no floating image, scrolling and clicks work as usual.
        if (dragImage == null) {
            return super.onTouchEvent(ev);
        }

        int y = 0;

        switch (ev.getAction()) {
            case (MotionEvent.ACTION_DOWN):
            case (MotionEvent.ACTION_MOVE):
                y = (int) ev.getY();
                moveDragView(y);
                //scroll here
                if (y > this.getHeight()) //scroll down
                {
                    // Dragging below the list scrolls one row further down, and dragging above it
                    // scrolls one row up.
                    if (getLastVisiblePosition() < getAdapter().getCount()) {
                        smoothScrollToPosition(getLastVisiblePosition() + 1);
                    }
                } else if (y < 0) //scroll up
                {
                    if (getFirstVisiblePosition() >= 0) {
                        if (getFirstVisiblePosition() > 0) {
                            smoothScrollToPosition(getFirstVisiblePosition() - 1);
                        } else if (getFirstVisiblePosition() == 0) {
                            smoothScrollToPosition(0);
                        }
                    }
                }
                int dropPos = positionForY(y);

                // Negative results between rows are ignored until the finger is over a row again.
                if (dropPos >= 0) {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        hideRow(dropPos);
                        dropPosition = dropPos;
                    }
                    //make sure to keep track of visibility of item and make sure item we
                    //are dragging is always invisible
                    if (dropPos != dropPosition) {
                        //if swapping item with item above
                        if (dropPos < dropPosition) {
                            // Moving up from 5 to 2 swaps (4,5), then (3,4), then (2,3), so the
                            // dragged label rises to 2 and the rows in between shift down one.
                            for (int i = dropPosition - dropPos; i > 0; i--) {
                                //move affected item down
                                swapItems(dropPos + i - 1, dropPosition + i
                                        - (dropPosition - dropPos));
                            }
                        } else  //if swapping item with item below
                        {
                            // Moving down from 2 to 4 swaps (3,2), then (4,3), so the dragged
                            // label sinks to 4 and the rows in between shift up one.
                            for (int i = dropPos - dropPosition; i > 0; i--) {
                                //move affected item up
                                swapItems(dropPos - i + 1, dropPosition - i
                                        + (dropPos - dropPosition));
                            }
                        }
                        // The old slot shows its new label again and the new slot is hidden, so
                        // only the dragged row looks empty.
                        showRow(dropPosition);
                        hideRow(dropPos);
                        dropPosition = dropPos;
                    }
                }
                break;
            case (MotionEvent.ACTION_UP):
            case (MotionEvent.ACTION_CANCEL):
                Rect rect = dragRect;
                dragImage.getDrawingRect(rect);
                removeDragView();
                // With count 6, a dropPosition of 0 to 5 is applied and any other value leaves the
                // adapter as it was.
                if (dropPosition >= 0 && dropPosition < count) {
                    adapter.moveItem(downPosition, dropPosition);
                }
                break;
            default:
                break;
        }
        // While dragging, every event is consumed so the list does not scroll on its own.
        return true;
    }

    /**
     * The count and labels are read after super.setAdapter, so they reflect the new adapter; each
     * item must be a String for the cast.
     */
    public void setAdapter(GarreVikSortActivity.SortAdapter a) {
        super.setAdapter(a);

        adapter = a;
        count = this.getCount();
        items = new String[this.getCount()];
        int i = 0;
        while (i < this.getCount()) {
            items[i] = (String) a.getItem(i);
            i++;
        }
    }


}
