/*
 * Receives the Bitmap that ImageLoadTask decoded, or null when loading failed.
 */
package app.profile;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
