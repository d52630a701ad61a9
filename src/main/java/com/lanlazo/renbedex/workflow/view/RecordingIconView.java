/*
 * A text view that shows a recording indicator icon on its left side, scaled to a square the size
 * of the text. The constructor reads an animation, icon, padding and visibility from styled
 * attributes. startRecording forces the view visible, starts the animation and announces the
 * change for accessibility. stopRecording restores the visibility stored by setVisibility, cancels
 * and resets the animation, and announces the stop.
 */
package com.lanlazo.renbedex.workflow.view;

import com.lanlazo.renbedex.workflow.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.content.res.AppCompatResources;
import app.feedback.AccessibilityUtils;
import app.feedback.DrawableUtils;


/**
 * The indicator view for recording.
 */
public final class RecordingIconView extends MaterialTextView {

    private Animation    animation;
    /**
     * Holds the unscaled original, so each rescale starts from it rather than from an already
     * scaled bitmap.
     */
    private Drawable     drawable;      // Kept so the icon can be rescaled when the size changes.
    private int          drawableId;
    private int          drawablePadding;
    private boolean      recording;
    /**
     * The visibility last requested through setVisibility, kept apart from the forced VISIBLE used
     * while recording.
     */
    private int          visibility;

    public RecordingIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public RecordingIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        drawablePadding = (int) getResources().getDimension(R.dimen.renbedexWorkflowRecordingIconViewDrawablePadding);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RecordingIconView, defStyleAttr, defStyleRes);
        try {
            int animation_id = array.getResourceId(R.styleable.RecordingIconView_android_animation, 0);
            animation = animation_id != 0 ? AnimationUtils.loadAnimation(context, animation_id) : null;
            setDrawableId(array.getResourceId(R.styleable.RecordingIconView_android_drawable, 0));
            int dimension = R.dimen.renbedexWorkflowRecordingIconViewDrawablePadding;
            setDrawablePadding((int) array.getDimension(R.styleable.RecordingIconView_android_drawablePadding, array.getResources().getDimension(dimension)));
            // With the attribute absent the default 1 maps to INVISIBLE, so the view stays hidden
            // until startRecording is called.
            setVisibility(visibility = toViewVisibility(array.getInt(R.styleable.RecordingIconView_android_visibility, 1)));
            AccessibilityUtils accessibility = AccessibilityUtils.INSTANCE;
            accessibility.updateFontScale(this);
        } finally {
            array.recycle();
        }
    }

    private void applyScaledIcon(@Nullable Drawable drawable) {
        // A null drawable yields no bitmap, and then the current compound drawables are left as
        // they are.
        var img = drawable != null ? DrawableUtils.toBitmap$default(drawable, 0, 0, 6, null) : null;
        if (img != null) {
            // The side length is the text size truncated to whole pixels, e.g. a 14.7px text size
            // gives a 14x14 icon.
            int px = (int) getTextSize();
            setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(img, px, px, true)), null, null, null);
        }
    }

    /**
     * Maps the attribute's enum values: 0 to VISIBLE, 1 to INVISIBLE, and any other value to GONE.
     */
    private int toViewVisibility(int visibility) {
        switch (visibility) {
            case 0: return View.VISIBLE;
            case 1: return View.INVISIBLE;
            default: return View.GONE;
        }
    }

    public void startRecording() {
        // Calls the superclass directly so the overridden setVisibility does not replace the
        // stored visibility.
        super.setVisibility(View.VISIBLE);
        recording = true;
        if (animation != null) startAnimation(animation);
        String text = getResources().getString(R.string.renbedexWorkflowRecordingIconViewAccessibilityStartedRecording);
        AccessibilityUtils.INSTANCE.announceText(text, this);
    }

    public void stopRecording() {
        // Restore the visibility last requested through setVisibility.
        super.setVisibility(visibility);
        recording = false;
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
        String text = getResources().getString(R.string.renbedexWorkflowRecordingIconViewAccessibilityStoppedRecording);
        AccessibilityUtils.INSTANCE.announceText(text, this);
    }

    @Override
    public @Nullable Animation getAnimation() {
        // While not recording this returns null, even when an animation is configured.
        return recording ? animation : null;
    }

    public @Nullable Drawable getDrawable() {
        return drawable;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getDrawablePadding() {
        return drawablePadding;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Rescales from the stored original so the icon follows the text size in effect at this
        // layout pass.
        applyScaledIcon(drawable);
    }

    @Override
    public void setAnimation(@Nullable Animation animation) {
        super.setAnimation(animation);
        // Storing it here lets startRecording reuse the same animation later.
        this.animation = animation;
    }

    public void setDrawable(@Nullable Drawable drawable) {
        // The icon is scaled and applied before the original is stored.
        applyScaledIcon(drawable);
        this.drawable = drawable;
        postInvalidate();
    }

    public void setDrawableId(int id) {
        this.drawableId = id;
        // An id of 0 means no icon, passed on as a null drawable.
        setDrawable(id != 0 ? AppCompatResources.getDrawable(getContext(), id) : null);
    }

    public void setDrawablePadding(int padding) {
        drawablePadding = padding;
        // Sets the gap between the icon and the text.
        setCompoundDrawablePadding(drawablePadding);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Recorded so that stopRecording can return to this value after recording ends.
        this.visibility = visibility;
    }

}
