/*
 * One image choice for a card: front and back URLs, layout flags, and bitmaps that CardImageTask's
 * GET_DESIGN_IMAGE action loads and stores through the setters.
 */
package app.cards;

import android.graphics.Bitmap;

// CardImageData
public interface CardImageData {

    // accessors
    String getImageKey();
    String getDesignCode();

    String getImageUrl(); // frontUrl
    String getThumbnailUrl(); // backUrl

    Bitmap getFrontImage();
    Bitmap getBackImage();
    boolean isOldImage();
    boolean isVertical();
    boolean isRecommended();

    // mutators
    void setFrontImage(Bitmap image);
    void setBackImage(Bitmap image);
}
