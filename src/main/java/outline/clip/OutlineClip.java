package outline.clip;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;

/**
 * Keeps a view clipped to its shape: through the view outline where the subclass can express the
 * shape as one, otherwise by clipping the canvas while the view draws (maybeClip).
 */
abstract class OutlineClip {
    // Forces canvas clipping even when an outline would do.
    boolean clipEnabled = false;
    // Lets a shape with two zero corners be drawn as a larger round rect with one radius.
    boolean insetAllowed = false;
    ShapeAppearanceModel shape;
    RectF rect = new RectF();
    final Path outlinePath = new Path();

    /**
     * Path outlines from API 33, one round-rect outline before.
     */
    static OutlineClip create(View view) {
        if (Build.VERSION.SDK_INT >= 33) {
            return new PathOutlineClip(view);
        }
        return new RoundedOutlineClip(view);
    }

    abstract void applyClip(View view);

    abstract boolean shouldClip();

    public void setClipEnabled(View view, boolean enabled) {
        if (enabled != this.clipEnabled) {
            this.clipEnabled = enabled;
            applyClip(view);
        }
    }

    public void setInsetAllowed(View view, boolean allowed) {
        this.insetAllowed = allowed;
        applyClip(view);
    }

    public void onShapeChanged(View view, ShapeAppearanceModel shape) {
        this.shape = shape;
        updatePath();
        applyClip(view);
    }

    public void onBoundsChanged(View view, RectF bounds) {
        this.rect = bounds;
        updatePath();
        applyClip(view);
    }

    /**
     * Runs the drawing operation, clipped to the shape's path when the outline does not clip.
     */
    public void maybeClip(Canvas canvas, CanvasCompat.CanvasOperation operation) {
        if (!shouldClip() || this.outlinePath.isEmpty()) {
            operation.run(canvas);
            return;
        }
        canvas.save();
        canvas.clipPath(this.outlinePath);
        operation.run(canvas);
        canvas.restore();
    }

    private void updatePath() {
        if (!this.rect.isEmpty() && this.shape != null) {
            ShapeAppearancePathProvider.getInstance().calculatePath(this.shape, 1f, this.rect, this.outlinePath);
        }
    }
}
