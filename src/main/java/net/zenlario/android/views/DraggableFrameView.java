package net.zenlario.android.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.files.DisplayUtils;

/**
 A FrameLayout that can be dragged around inside its parent after a long press.
 A short tap without dragging performs a click.
 */
public class DraggableFrameView extends FrameLayout implements View.OnTouchListener, View.OnLongClickListener {

    private float touchOffsetX;
    private float touchOffsetY;
    private boolean touchActive;
    private float maxX;
    private float maxY;
    private boolean dragging = false;
    /**
     * Kept so that translation resets only on a real orientation change, not on other
     * configuration changes.
     */
    private int orientation;

    public DraggableFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchActive = false;
        init();
    }

    private void init() {
        setOnTouchListener(this);
        setOnLongClickListener(this);
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        if(orientation != getResources().getConfiguration().orientation) {
            orientation = getResources().getConfiguration().orientation;
            // Only reset when the orientation changes.
            // We set the relative position back to it's original position in it's parent (x=0, y=0).
            setTranslationX(0.0f);
            setTranslationY(0.0f);
        }
    }

    /** Puts the view back to its resting look once a drag ends (lifted or cancelled). */
    private void endDrag() {
        animate().alpha(1.0f).setDuration(50);
        animate().scaleX(1f).setDuration(50);
        animate().scaleY(1f).setDuration(50);
        dragging = false;
    }

    /**
     * Long click handler. While the finger is down, starts dragging and enlarges the view
     * @param v the view being pressed on
     * @return unused, always returns false
     */
    @Override
    public boolean onLongClick(View v) {

        // touchActive is set on DOWN and cleared on UP or CANCEL. A long-press callback that still fires
        // after the finger is lifted therefore starts no drag.
        if(touchActive) {
            DisplayUtils.vibrate(getContext(), 50);
            animate().alpha(0.5f).setDuration(50);
            animate().scaleX(1.3f).setDuration(50);
            animate().scaleY(1.3f).setDuration(50);
            // The limits are taken once per drag, so a parent resize during a drag is not seen.
            maxY = ((ViewGroup)getParent()).getHeight() - getHeight();
            maxX = ((ViewGroup)getParent()).getWidth() - getWidth();
            dragging = true;
        }

        return false;
    }

    /**
     * On down, it saves the offset between the view and the user's finger.
     * On move while dragging, the view follows the finger, clamped between zero and the max x and max y values
     * set at the beginning of the drag operation.
     * On up, it either ends the drag or performs a click.
     * @param view the draggable view
     * @param event the up, down, or drag event
     * @return true on up and on drag move, false otherwise
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // save down coordinates
                touchActive =  true;
                // Offset from the finger to the view. Example: view x 200 and raw x 250 give -50,
                // so a finger at 400 puts the view at 350.
                touchOffsetX =  getX() - event.getRawX();
                touchOffsetY =  getY() - event.getRawY();
                // DOWN returns false so View.onTouchEvent still gets it and schedules the long
                // press.
                break;
            case MotionEvent.ACTION_UP:
                touchActive = false;
                if(dragging) {
                    endDrag();
                } else {
                    // UP returns true, so onTouchEvent never sees it and no normal click is
                    // delivered. A tap is clicked here instead.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if(dragging) {
                    // new position, kept inside the parent
                    float newX = event.getRawX() + touchOffsetX;
                    // The max is applied before 0, so a view larger than its parent ends at 0.
                    newX = newX > maxX ? maxX : newX;
                    newX = newX < 0 ? 0 : newX;
                    float newY = event.getRawY() + touchOffsetY;
                    newY = newY > maxY ? maxY : newY;
                    newY = newY < 0 ? 0 : newY;
                    // setX and setY change translation, which the orientation and GONE handlers
                    // reset to 0.
                    setX(newX);
                    setY(newY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                if(dragging) {
                    endDrag();
                }
                return false;
            default:
                return false;
        }
        return false;
    }

    /**
     * Resets the position when visibility is set to GONE
     * @param visibility The visibility value set to this view
     */
    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);

        // The 500 ms delay lets a hide animation play before the view jumps back to its original
        // position.
        if(visibility == View.GONE && oldVisibility != View.GONE) {
            // Allow animation to play before resetting the position.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTranslationX(0.0f);
                    setTranslationY(0.0f);
                }
            }, 500);
        }
    }

}
