/*
 * Turns drawables into bitmaps and wraps drawables so they draw rotated. toBitmap renders into a
 * new ARGB_8888 bitmap unless a BitmapDrawable already has the requested size. The $default
 * variants fill in omitted arguments, chosen by mask bits, the way Kotlin default parameters do.
 * rotateDrawable returns a LayerDrawable subclass that swaps the reported intrinsic width and
 * height and transforms the canvas around the wrapped drawable's drawing.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

public final class DrawableUtils {
    public static final DrawableUtils INSTANCE = new DrawableUtils();

    private DrawableUtils() {
    }

    /**
     * Returns null when either size is 0. The shortcut returns the drawable's own bitmap object,
     * not a copy, so changing it changes the drawable. Otherwise the drawable's bounds stay set to
     * the bitmap size after the call.
     */
    public static final Bitmap toBitmap(Drawable drawable, int width, int height) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        if (width == 0 || height == 0) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap().getWidth() == width && bitmapDrawable.getBitmap().getHeight() == height) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(new Rect(0, 0, width, height));
        drawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Bits 2 and 4 of mask select defaults. Width and height default to the intrinsic width and height.
     */
    public static Bitmap toBitmap$default(Drawable drawable, int width, int height, int mask, Object obj) {
        if ((mask & 2) != 0) {
            width = drawable.getIntrinsicWidth();
        }
        if ((mask & 4) != 0) {
            height = drawable.getIntrinsicHeight();
        }
        return toBitmap(drawable, width, height);
    }

    public static final Drawable rotateDrawable(Drawable drawable, final float degrees) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        // Wraps the drawable so that it is drawn rotated, with its intrinsic size swapped
        return new LayerDrawable(new Drawable[]{drawable}) {

            private final float aspectRatio;

            private final float inverseAspectRatio;

            {
                // Both ratios are computed once, from the intrinsic size at wrap time. For a 200
                // by 100 drawable, aspectRatio is 2 and inverseAspectRatio is 0.5.
                this.aspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                this.inverseAspectRatio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            }

            @Override // android.graphics.drawable.LayerDrawable, android.graphics.drawable.Drawable
            public void draw(Canvas canvas) {
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                // ColorDrawable and GradientDrawable are drawn without any transform and fill the
                // bounds as they are.
                if (!(drawable instanceof ColorDrawable) && !(drawable instanceof GradientDrawable)) {
                    // save and restore bracket the transforms so that later drawing on the same
                    // canvas is not scaled or rotated.
                    canvas.save();
                    float width = drawable.getBounds().width();
                    float height = drawable.getBounds().height();
                    // Scales x by the intrinsic height over width and y by width over height, then
                    // rotates about the centre of the bounds. With the 200 by 100 drawable and
                    // bounds 100 wide and 200 high, x is halved and y doubled, offsetX is -50 and
                    // offsetY is 50.
                    canvas.scale(this.inverseAspectRatio, this.aspectRatio);
                    canvas.rotate(degrees, width / 2, height / 2);
                    float offsetX = (width - (this.aspectRatio * width)) / 2.0f;
                    float offsetY = (height - (this.inverseAspectRatio * height)) / 2.0f;
                    // The shift follows the rotation direction: positive degrees translate by
                    // (offsetX, -offsetY), which is (-50, -50) in the example, and negative
                    // degrees by (-offsetX, offsetY).
                    if (degrees >= 0.0f) {
                        canvas.translate(offsetX, -offsetY);
                    } else {
                        canvas.translate(-offsetX, offsetY);
                    }
                    super.draw(canvas);
                    canvas.restore();
                    return;
                }
                super.draw(canvas);
            }

            @Override // android.graphics.drawable.Drawable
            public int getIntrinsicHeight() {
                // The intrinsic sizes are reported swapped, so the wrapper measures like its
                // content turned by 90 degrees.
                return drawable.getIntrinsicWidth();
            }

            @Override // android.graphics.drawable.Drawable
            public int getIntrinsicWidth() {
                return drawable.getIntrinsicHeight();
            }
        };
    }

    public static Drawable rotateDrawable$default(Drawable drawable, float degrees, int mask, Object obj) {
        // Bit 2 of mask selects the default rotation of -90 degrees. Other bits and obj are
        // ignored.
        if ((mask & 2) != 0) {
            degrees = -90.0f;
        }
        return rotateDrawable(drawable, degrees);
    }
}
