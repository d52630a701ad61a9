/*
 * Tries to express the view's shape and bounds as a single round-rect outline. applyClip takes the
 * radius from the top-right corner, accepts the shape as is when the model already reports a round
 * rect, and otherwise lets applyInsetOutline move the edge with two square corners outward by the
 * radius of the other two. outlineApplied records whether either step succeeded. shouldClip stays
 * true when neither did or when clipping is enabled, and that value decides whether outline
 * clipping is turned off or on.
 */
package outline.clip;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

class RoundedOutlineClip extends OutlineClip {

  RoundedOutlineClip(View view) {
    super();
    applyOutlineProvider(view);
  }

  /**
   * True only after the latest applyClip managed to describe the shape as one round rect.
   */
  private boolean outlineApplied = false;
  /**
   * Read by the outline provider each time the outline is rebuilt, so it must be set before
   * invalidateOutline.
   */
  private float cornerRadius = 0;

  /**
   * Uses only the top-right corner, which is enough when all four corners match; the inset
   * branches overwrite it.
   */
  private float computeRadius() {
    if (shape != null && rect != null) {
      return shape.getTopRightCornerSize().getCornerSize(rect);
    }
    return 0;
  }

  private void applyOutlineProvider(View view) {
    view.setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        if (shape != null && !rect.isEmpty()) {
          // Bounds are truncated to int, so a left edge of 2.7 becomes 2.
          outline.setRoundRect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom, cornerRadius);
        }
      }
    });
  }

  private boolean applyRoundRectOutline() {
    if (!rect.isEmpty() && shape != null) {
      return shape.isRoundRect(rect);
    }
    return false;
  }

  /**
   * Only runs when insets are allowed, the shape is not already a round rect and all four corners
   * are rounded.
   */
  private boolean applyInsetOutline() {
    if (!rect.isEmpty() && shape != null && insetAllowed) {
      if (shape.isRoundRect(rect)) {
        return false;
      }
      if (!hasRoundedCorners(shape)) {
        return false;
      }

      // Example: rect (10,0,100,50) with topRight = bottomRight = 8 and the other two corners 0
      // becomes (2,0,100,50) with radius 8.
      float topLeft = shape.getTopLeftCornerSize().getCornerSize(rect);
      float topRight = shape.getTopRightCornerSize().getCornerSize(rect);
      float bottomRight = shape.getBottomRightCornerSize().getCornerSize(rect);
      float bottomLeft = shape.getBottomLeftCornerSize().getCornerSize(rect);

      // Two zero-radius corners with the other two equal: grow the bounds on one side
      // so that a single corner radius fits the visible shape
      if (topLeft == 0 && bottomLeft == 0 && topRight == bottomRight) {
        rect.set(rect.left - topRight, rect.top, rect.right, rect.bottom);
        cornerRadius = topRight;
        return true;
      } else if (topLeft == 0 && topRight == 0 && bottomRight == bottomLeft) {
        rect.set(rect.left, rect.top - bottomRight, rect.right, rect.bottom);
        cornerRadius = bottomRight;
        return true;
      } else if (topRight == 0 && bottomRight == 0 && topLeft == bottomLeft) {
        rect.set(rect.left, rect.top, rect.right + topLeft, rect.bottom);
        cornerRadius = topLeft;
        return true;
      } else if (bottomRight == 0 && bottomLeft == 0 && topLeft == topRight) {
        rect.set(rect.left, rect.top, rect.right, rect.bottom + topLeft);
        cornerRadius = topLeft;
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

  /**
   * Cut or other corner treatments fail this check even when their sizes would otherwise fit.
   */
  private static boolean hasRoundedCorners(ShapeAppearanceModel shape) {
    return shape.getTopLeftCorner() instanceof RoundedCornerTreatment
        && shape.getTopRightCorner() instanceof RoundedCornerTreatment
        && shape.getBottomRightCorner() instanceof RoundedCornerTreatment
        && shape.getBottomLeftCorner() instanceof RoundedCornerTreatment;
  }

  @Override
  void applyClip(View view) {
    // The radius must be reset first, because only the inset branches overwrite it.
    cornerRadius = computeRadius();
    // The inset step runs only when the shape is not already a round rect, and it changes the
    // shared rect in place.
    outlineApplied = applyRoundRectOutline() || applyInsetOutline();
    view.setClipToOutline(!shouldClip());
    if (shouldClip()) {
      view.invalidate();
    } else {
      view.invalidateOutline();
    }
  }

  @Override
  boolean shouldClip() {
    // Clipping stays on when no round-rect outline could be built or when clipEnabled asks for it.
    return !outlineApplied || clipEnabled;
  }
}
