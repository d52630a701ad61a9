package net.zenlario.android.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import net.zenlario.android.authentication.OverScrollView;

import app.ui2.LifecycleCallbacks;

/**
 * A FrameLayout that sits above its parent, hidden by the height of a control view, and is pulled
 * down into view by dragging a content view. Optional left and right handle views are rotated while dragging,
 * and an action view can be tinted and used to hide the layout again.
 *
 * To hide the layout, call hide(); it is shown by dragging the content view far enough down.
 */
public class HidingFrameLayout extends FrameLayout implements View.OnClickListener, View.OnTouchListener {


    /** The scroll view whose touches are also handled by this layout */
    private OverScrollView scrollView;
    /** The view that is dragged to pull this layout down */
    private View contentView;

    /** The action view, faded in when the layout is shown and used to hide it on click */
    private View actionView;
    /** The left handle view, rotated while dragging */
    private View leftView;
    /** The right handle view, rotated while dragging */
    private View rightView;
    /** The view whose height is used as the hidden offset of this layout */
    private View heightControl;

    /** The y of this layout when dragging started */
    private float originalY;

    /** Whether dragging is allowed, i.e. the scroll view is not scrollable or is scrolled to the top */
    private boolean scrollAllowed;

    /** the x position of the content when dragging started */
    private float contentStartX;
    /** the y position of the content when dragging started */
    private float contentStartY;

    /** the starting x of the frame */
    private float originalX;
    /** the height this view should travel to be considered dragged */
    private float dragDistance;

    /** the raw x of the touch when the drag started */
    private float touchStartX;
    /** the raw y of the touch when the drag started */
    private float touchStartY;
    /** used in conjunction with rotateHandles to determine how much angle the handles should be turned */
    private float lastRawY;

    /**
     * Receives onReady past 20% drag, onPulledDown when shown, and onRefresh on every snap-back and
     * hide.
     */
    private LifecycleCallbacks listener;
    /** (0-1) how far the layout has been dragged relative to dragDistance */
    private float progress;
    /**
     * Only while true does a DOWN on the content view start a drag.
     */
    private boolean pullDownReady = false;
    /** set while the layout is pulled down, cleared when it is put back */
    private boolean hidden = false;

    /** true while the content view is being dragged */
    private boolean dragging = false;

    /** If true the action view fades in while the layout is pulled down */
    private boolean shouldTint = false;

    public HidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * move the content view back to it's original x and reset the handles,
     * when progress is over 50% the content fades out before returning to its original y
     * */
    private void restoreContent(){
        // x is restored at once, while y returns by animation.
        contentView.setX(contentStartX);
        if(leftView != null){
            leftView.setRotation(0);
            leftView.setScaleY(1f);
        }
        if(rightView != null){
            rightView.setRotation(0);
            rightView.setScaleY(1f);
        }
        // Past half, the content fades out and then jumps back to its start y at full alpha.
        if(progress > 0.5f){
            // dissapear the contentView
            ViewPropertyAnimator animator = contentView.animate();
            // The listener stays on the view's shared animator, so it also runs after later
            // content animations. It only sets the same resting values.
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    contentView.setAlpha(1f);
                    contentView.setY(contentStartY);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.alpha(0f);
        } else{
            contentView.animate().y(contentStartY);
            contentView.animate().alpha(1f);
        }
    }

    /**
     * Moves this layout fully into view and lets a click on the action view hide it again
     */
    private void show(){
        // y 0 is the fully shown position, and the hidden position is minus the heightControl
        // height.
        animate().y(0);
        if(shouldTint){
            actionView.animate().alpha(0.5f);
        }
        actionView.setClickable(true);
        actionView.setOnClickListener(this);
        originalX = getX();
        hidden = true;
        // Requires bindViews first, because listener and actionView are set only there.
        listener.onPulledDown();
    }

    /**
     * Rotate the handles by a quantity relative to the difference of the finger position to the drag start.
     * @param dragDif How much the finger is moved away from the last drag move event
     */
    private void rotateHandles(float dragDif){
        // clamp drag diff and scale to 1 to -1
        if(dragDif > 15){
            dragDif = 15f;
        } else if( dragDif < -15f){
            dragDif = -15f;
        }
        // dragDif is clamped to ±15 px and scaled to ±1. At 0 the left handle rotates -37 and the
        // right +37. At ±15 both rotate 0, and upward moves mirror the handles with scaleY -1.
        dragDif = dragDif / 15f;
        // mirror the handles when going up
        if(dragDif < 0) {
            if(leftView != null){
                leftView.setScaleY(-1);
                leftView.setRotation((dragDif * 37) + 37);
            }
            if(rightView != null){
                rightView.setScaleY(-1);
                rightView.setRotation(dragDif * -37 - 37);
            }
        } else{
            if(leftView != null){
                leftView.setScaleY(1);
                leftView.setRotation((dragDif * 37) - 37);
            }
            if(rightView != null){
                rightView.setScaleY(1);
                rightView.setRotation((dragDif * -37) + 37);
            }
        }
    }

    /**
     * Runs on every DOWN from the scroll view or content view and records the start point even
     * when no drag begins, so endDrag can detect taps.
     */
    private boolean startDrag(int id, MotionEvent motionEvent){
        scrollView.updateScrollableState();
        // Checked once per gesture, so the scroll position at DOWN decides whether moves can drag.
        scrollAllowed = !scrollView.isScrollable() || scrollView.isScrolledToTop();
        touchStartY = motionEvent.getRawY();
        touchStartX = motionEvent.getRawX();
        if(id == contentView.getId() && this.pullDownReady){
            // Starts fully hidden. Example: heightControl height 300 gives y -300 and dragDistance
            // 300, so a 150 px pull gives progress 0.5 and y -150.
            setY(heightControl.getHeight()*-1);
            dragging = true;
            progress = 0f;
            contentStartX = contentView.getX();
            contentStartY = contentView.getY();
            originalX = getX();
            originalY = getY();
            dragDistance = originalY * -1;
            // Needed because hide() can leave this layout at alpha 0.
            setAlpha(1f);
            lastRawY = motionEvent.getRawY();
            return true;
        }
        dragging = false;
        return false;
    }

    /**
     * While dragging down, moves this layout and the content view with the finger and updates the progress.
     * When dragging up past the start point, everything snaps back to the starting position.
     *
     * @param motionEvent any move events
     */
    private boolean moveDrag(MotionEvent motionEvent){
        // A move is consumed only while dragging and allowed, otherwise the scroll view handles
        // it.
        if(dragging && scrollAllowed) {
            if(motionEvent.getRawY() > touchStartY) {
                hidden = true;
                float dif = motionEvent.getRawY() - touchStartY;
                // progress can exceed 1. The layout then pins at y 0 while the content keeps
                // following the finger.
                progress = dif / dragDistance;
                if (progress >= 1f) {
                    setY(0);
                    if (shouldTint) {
                        actionView.setAlpha(0.5f);
                    }
                    hidden = true;
                } else {
                    setY(originalY + dif);
                    // update backdrop's opacity
                    if (shouldTint) {
                        actionView.setAlpha(0.5f * progress);
                    }
                    // notify the listener after 20%
                    if (progress > 0.2f) {
                        // Called on every move past 20%, not once.
                        listener.onReady();
                    }
                }

                // update content
                contentView.setY(contentStartY + dif);
                // fade the content while dragging
                if (progress * 0.25f < 0.3f) {
                    // alpha is 1 - progress/4, set only while progress < 1.2, so it stops near
                    // 0.7. Example: progress 0.8 gives 0.8.
                    contentView.setAlpha(1 - progress * 0.25f);
                }
            } else{
                // when going up, always just snap back into place
                contentView.setY(contentStartY);
                contentView.setX(contentStartX);
                contentView.setAlpha(1f);
                setX(originalX);
                setY(originalY);
                actionView.setAlpha(0f);
                hidden = false;
                // Called on every move at or above the start point.
                listener.onRefresh();
            }

            // we calculate the handle angles using how much the finger moved
            rotateHandles(motionEvent.getRawY()-lastRawY);
            // offset must be calculated for each iteration
            lastRawY = motionEvent.getRawY();
            return true;
        }
        return false;
    }

    /**
     * Ends a drag: shows the layout if it was dragged down far enough, otherwise hides it again.
     * A touch that barely moved is treated as a click.
     *
     * @param motionEvent any move events
     */
    private boolean endDrag(MotionEvent motionEvent, View view){

        float upRawX = motionEvent.getRawX();
        float upRawY = motionEvent.getRawY();
        float upDownDifX = Math.abs(touchStartX - upRawX);
        float upDownDifY = Math.abs(touchStartY - upRawY);
        // Movement within the touch slop counts as a tap.
        float threshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // barely moved: treat as a click
        if (upDownDifX < threshold && upDownDifY < threshold)
        {
            // The tap click runs before the drag is ended, so the drag still completes after it.
            view.performClick();
        }
        if(dragging) {
            restoreContent();

            // Only a downward, mostly vertical move past the slop can show the layout. progress
            // above 0.5 then decides between show and hide.
            if(motionEvent.getRawY() > touchStartY && upDownDifY > upDownDifX && upDownDifY > threshold) {
                if (!scrollView.isScrollable()) {
                    dragging = false;
                    if (progress > 0.5f) {
                        show();
                    } else {
                        hide();
                    }
                    return true;
                }

                if (scrollAllowed && scrollView.isScrolledToTop()){
                    dragging = false;
                    if(progress > 0.5f){
                        show();
                    } else{
                        hide();
                    }
                    return true;
                }
            }
            contentView.setY(contentStartY);
            contentView.setAlpha(1f);
        }
        // Every other UP, including scroll view touches that never dragged, ends here and calls
        // onRefresh.
        hide();

        dragging = false;
        return false;
    }

    /**
     * Restore the whole view to the top, and hide the backdrop
     */
    public void hide(){
        if(hidden) {
            // setY(0) below fixes the start of this slide-up at the fully shown position.
            animate().y(heightControl.getHeight() * -1);
            animate().alpha(0f);
            actionView.animate().alpha(0f);
            setX(originalX);
            setY(0f);
            hidden = false;
        } else{
            setX(originalX);
            setY(heightControl.getHeight() * -1);
            actionView.setAlpha(0f);
            setAlpha(0f);

        }
        actionView.setClickable(false);
        listener.onRefresh();
    }
    public boolean isHidden(){
        return hidden;
    }
    /**
     * Must be called before any touch. Both the scroll view and the content view send touches
     * here, told apart by id. setHeightControlView is also needed before the first drag or hide.
     */
    public void bindViews(OverScrollView activeLockLayout, View currentView, View actionView, View lockView, View unlockView, LifecycleCallbacks lifecycleListener){
        this.scrollView = activeLockLayout;
        scrollView.setOnTouchListener(this);
        this.contentView = currentView;
        contentView.setOnTouchListener(this);
        this.actionView = actionView;
        this.leftView = lockView;
        this.rightView = unlockView;
        this.listener = lifecycleListener;
    }
    @Override
    public void onClick(View view) {
        // Only the action view hides this layout.
        if(view.getId() == actionView.getId()){
            hide();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Unmasked action: pointer actions go to default, so they never reach endDrag.
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                return startDrag(view.getId(), motionEvent);
            case MotionEvent.ACTION_MOVE:
                return moveDrag(motionEvent);
            case MotionEvent.ACTION_UP:
                return endDrag(motionEvent, view);
            case MotionEvent.ACTION_CANCEL:
                // A scroll view that can scroll takes a pull over by cancelling the content view;
                // the drag then goes on through the scroll view's own touches.
                if(dragging && (view == scrollView || !scrollView.isScrollable())){
                    restoreContent();
                    contentView.setY(contentStartY);
                    contentView.setAlpha(1f);
                    hide();
                    dragging = false;
                }
                return false;
            default:
                return false;
        }
    }

    public void setHeightControlView(View heightControlView) {
        heightControl = heightControlView;
    }

    public void setPullDownReady(boolean ready){
        pullDownReady = ready;
    }

    public void setShouldTintBackground(boolean shouldTintBackground) {
        shouldTint = shouldTintBackground;
    }
}
