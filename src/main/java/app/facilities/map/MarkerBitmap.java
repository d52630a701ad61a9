package app.facilities.map;

import android.graphics.Bitmap;

/**
 * A rendered marker image with its size in pixels and the key of the icon it shows. Visibility
 * follows the active filter.
 */
class MarkerBitmap {
    private Bitmap bitmap;
    private int width;
    private int height;
    private String key;
    private boolean visible = true;

    MarkerBitmap(Bitmap bitmap, int width, int height, String key) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.key = key;
    }

    /**
     * Replaces the image in place and returns this same object.
     */
    MarkerBitmap update(Bitmap bitmap, int width, int height, String key) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.key = key;
        return this;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    String getKey() {
        return key;
    }

    boolean isVisible() {
        return visible;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }
}
