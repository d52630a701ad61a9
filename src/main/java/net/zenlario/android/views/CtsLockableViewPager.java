/*
 * ViewPager whose swiping can be locked. While locked it never intercepts touches and forwards
 * those that reach it to a separate receiver view.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CtsLockableViewPager extends ViewPager {
  private boolean locked = false;
  /**
   * Must be set before locking, since onTouchEvent calls it without a null check while locked.
   */
  private View eventReceiver;

  public CtsLockableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (locked) {
      // Returning false leaves child views to handle the gesture themselves.
      return false;
    } else {
      return super.onInterceptTouchEvent(event);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (locked) {
      eventReceiver.onTouchEvent(event);
      // Returns true so the rest of the gesture keeps arriving while locked.
      return true;
    } else {
      return super.onTouchEvent(event);
    }
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void setViewThatReceivesEvent(View eventReceiver) {
    this.eventReceiver = eventReceiver;
  }
}
