package outline.clip;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Keeps a view clipped to its shape: through the view outline where the subclass can express the
 * shape as one, otherwise by redrawing the view clipped.
 */
abstract class OutlineClip {
    // Forces canvas clipping even when an outline would do.
    boolean clipEnabled = false;
    // Lets a shape with two zero corners be drawn as a larger round rect with one radius.
    boolean insetAllowed = false;
    ShapeAppearanceModel shape;
    RectF rect = new RectF();
    final Path outlinePath = new Path();

    abstract void applyClip(View view);

    abstract boolean shouldClip();
}
