package app.cards;

import android.graphics.Bitmap;

// CardImageData
public interface CardImageData {

    // accessors
    String getTitle();
    String getFooter();

    String getLabel(); // frontUrl
    String getStatusText(); // backUrl

    /**
     * Null until CardImageTask downloads both images with GET_DESIGN_IMAGE.
     */
    Bitmap getFrontImage();
    Bitmap getBackImage();
    boolean isRemovable();
    boolean isFavorite();
    boolean isHidden();

    // mutators
    void setFrontImage(Bitmap image);
    void setBackImage(Bitmap image);
}
