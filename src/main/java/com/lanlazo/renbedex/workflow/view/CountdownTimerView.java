package com.lanlazo.renbedex.workflow.view;

import com.lanlazo.renbedex.workflow.R;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.feedback.AccessibilityUtils;


import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates an animating countdown timer which cycles once through its label items, one per
 * delay interval. {@link #stop()} ends the internal scheduler when not in use.
 */
public final class CountdownTimerView extends MaterialTextView {

    public CountdownTimerView(Context context, AttributeSet attrs) {
      // Mask 12 sets bits 4 and 8, so the default style attribute and style resource are used
      // while attrs is kept.
      this(context, attrs, 0, 0, 12, null);
    }

    private List labels = CollectionsKt.emptyList();
    private int duration = getResources().getInteger(R.integer.renbedexWorkflowCountdownTimerViewDefaultDuration);
    private int delayInterval;
    /**
     * -1 means not running. The setters and start() check this value, so changes to labels,
     * duration or animation are ignored while a countdown runs.
     */
    private int labelIndex = -1;
    /**
     * Uses the main looper, so tick runs on the UI thread where the view can be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickRunnable = () -> tick(this);
    private Animation currentAnimation;

    public final void setAnimation(int resId) {
      if (labelIndex > -1) {
        return;
      }
      // Only the field is set. getAnimation is overridden to return it, so tick uses this
      // animation even though super.setAnimation is not called.
      currentAnimation = resId == 0 ? null : AnimationUtils.loadAnimation(getContext(), resId);
    }

    public final void setLabels(int resId) {
      String labels[] = getContext().getResources().getStringArray(resId);
      setLabels(ArraysKt.toList(labels));
    }

    public CountdownTimerView(
        Context context,
        AttributeSet attrs,
        int defStyleAttr,
        int defStyleRes
    ) {
      super(context, attrs, defStyleAttr, defStyleRes);

      TypedArray typedArray = context.getTheme().obtainStyledAttributes(
          attrs,
          R.styleable.CountdownTimerView,
          defStyleAttr,
          defStyleRes
      );
      // The finally block ensures the TypedArray is recycled even if reading an attribute throws.
      try {
        CharSequence[] labels = typedArray.getTextArray(R.styleable.CountdownTimerView_countdownTimerViewLabels);
        if (labels != null) {
          List it = new ArrayList(labels.length);
          for (CharSequence s : labels) {
            it.add(s.toString());
          }
          this.labels = it;
        } else {
          this.labels = CollectionsKt.emptyList();
        }

        duration = typedArray.getInt(
            R.styleable.CountdownTimerView_android_duration,
            typedArray.getResources().getInteger(R.integer.renbedexWorkflowCountdownTimerViewDefaultDuration)
        );
        // Uses integer division: 3000 ms over 4 labels gives 750 ms each, and 1000 ms over 3 gives
        // 333, dropping the remainder. Empty labels give 0.
        this.delayInterval = !this.labels.isEmpty() ? (duration / this.labels.size()) : 0;

        int defaultAnimation = typedArray.getResourceId(R.styleable.CountdownTimerView_android_animation, 0);
        if (defaultAnimation != 0) {
          // labelIndex is already -1 from its initializer here, so the running guard in
          // setAnimation(int) passes.
          setAnimation(defaultAnimation);
        }
      } finally {
        typedArray.recycle();
      }

      AccessibilityUtils.INSTANCE.updateFontScale(this);
      setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_POLITE);  //makes it auto-announce changes to the screenreader without the user having to click
    }

    /**
     * Sets the [Animation] played each time the next item of [labels] is shown.
     *
     * Note: An [Animation] with duration `zero` gets the [delayInterval] as its duration
     * (half of it for a reversing [Animation]).
     */
    @Override
    public void setAnimation(Animation a) {
      super.setAnimation(a);
      currentAnimation = a;
    }

    public final void setLabels(List<String> labels) {
      if (labelIndex > -1) {
        return;
      }
      this.labels = labels;
      this.delayInterval = !labels.isEmpty() ? (duration / labels.size()) : 0;
    }

    // Same as the two- and four-argument constructors; bits 2, 4 and 8 of mask select the defaults
    public CountdownTimerView(
        Context context,
        AttributeSet attrs,
        int defStyleAttr,
        int defStyleRes,
        int mask,
        DefaultConstructorMarker marker
    ) {
      this(
          context,
          (mask & 2) != 0 ? null : attrs,
          (mask & 4) != 0 ? R.attr.countdownTimerViewStyle : defStyleAttr,
          (mask & 8) != 0 ? R.style.RenbeDexTheme_TextAppearance_CountdownTimerView : defStyleRes
      );
    }

    private final void advance() {
      // Posts one extra tick after the last label. With 3 labels, ticks run at indexes 0, 1, 2 and
      // 3; the last one clears the text and resets the index to -1.
      if (labelIndex < labels.size()) {
        ++labelIndex;
        handler.postDelayed(tickRunnable, delayInterval);
      } else {
        labelIndex = -1;
      }
    }

    private static void tick(CountdownTimerView view) {
      view.setText(
          view.labelIndex < view.labels.size()
              ? (CharSequence) (view.labels.get(view.labelIndex))
              : null
      );

      Animation anim = view.getAnimation();
      if (anim != null) {
        // The duration is written into the Animation itself, so later changes to duration or
        // labels do not reach an animation already adjusted. A 750 ms interval gives 375 ms for a
        // REVERSE animation.
        if (anim.getDuration() == 0L) { //Uses millis
          anim.setDuration(anim.getRepeatMode() == Animation.REVERSE ? (view.delayInterval / 2L) : view.delayInterval); //Uses millis
        }
        view.startAnimation(anim);
      }

      CharSequence cs = view.getText();
      if (cs != null) {
        view.setContentDescription(cs);
      }

      view.advance();
    }

  /**
   * Note: Does not hide this view or remove it from the view tree. Empties [text] for the consumer
   * of this reference to dispose at their own to discretion.
   */
  public final void stop() {
      // Returns early when already stopped or never started, since there is nothing to cancel.
      if (labelIndex == -1) {
        return;
      }
      labelIndex = -1;
      setText(null);
      handler.removeCallbacksAndMessages(null); // null removes all callback and messages
    }

    /**
     * Starts cycling through [labels] of this view
     */
    public final void start() {
      // Ignored while running. Call stop() first to restart from the first label.
      if (labelIndex > -1) {
        return;
      }
      labelIndex = 0;
      // The first label appears on a later main-loop pass, not synchronously.
      handler.post(tickRunnable);
    }

    @Override
    public Animation getAnimation() {
      return currentAnimation;
    }

  /**
   * Identifies the milliseconds delay duration applied between the visible view item of [labels]
   */
  public final int getDelayInterval() {
      return delayInterval;
  }

  /**
   * Total milliseconds over which the [labels] are spread.
   */
  public final int getDuration() {
      return duration;
  }

  /**
   * The label items set to cycle through per the [duration], the value of which is set
   * when this view is `evoked` via the supported [setLabels]
   */
  public final List<String> getLabels() {
      return labels;
  }

  /* Removes all callback and messages for an extra measure when [this] view is about detach
   * from its parent.
   */
  @Override
  protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Ends any running countdown, so start() works again after reattaching.
      stop();
      handler.removeCallbacksAndMessages(null); // null removes all callback and messages
  }

  public final void setDuration(int duration) {
      if (labelIndex > -1) {
        return;
      }
      this.duration = duration;
      // Recomputed from the current labels. A later setLabels call recomputes it again using the
      // new count.
      this.delayInterval = !labels.isEmpty() ? (this.duration / labels.size()) : 0;
  }
}
