/*
 * Mutable holder for one card image choice. The constructor fixes every field except the two
 * bitmaps. frontImage and backImage start null, and CardImageTask fills them through the setters
 * after it loads imageUrl and thumbnailUrl. Nothing in this class touches the bitmaps apart from
 * those setters and the getters, so readers see whatever the last load stored.
 */
package app.cards;

import android.graphics.Bitmap;

// CardImageDataImpl
class CardImageDataImpl implements CardImageData {

    // data
    private String imageKey;
    private String cardType;
    private String designCode;

    private String imageUrl; // frontUrl
    private String thumbnailUrl; // backUrl

    /**
     * Null until setFrontImage runs. CardImageTask loads both URLs before it calls either setter,
     * so a failed load leaves both bitmaps null, not just one.
     */
    private Bitmap frontImage;
    private Bitmap backImage;
    private int textColor;
    private int textLeftOffset;

    private boolean oldImage;
    private boolean vertical;
    private boolean recommended;

    // lifecycle
    CardImageDataImpl(String imageKey, String cardType, String designCode, String imageUrl,
                      String thumbnailUrl, int textColor, int textLeftOffset, boolean oldImage,
                      boolean vertical, boolean recommended) {

        // imageUrl and thumbnailUrl are the front and back image sources that CardImageTask loads.
        this.imageKey = imageKey;
        this.cardType = cardType;
        this.designCode = designCode;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.textColor = textColor;
        this.textLeftOffset = textLeftOffset;
        this.oldImage = oldImage;
        this.vertical = vertical;
        this.recommended = recommended;
    }

    // CardImageData
    // accessors
    @Override
    public Bitmap getFrontImage() {
        return frontImage;
    }

    @Override
    public String getDesignCode() {
        return designCode;
    }

    @Override
    public Bitmap getBackImage() {
        return backImage;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getImageKey() {
        return imageKey;
    }

    @Override
    public boolean isRecommended() {
        return recommended;
    }

    @Override
    public boolean isVertical() {
        return vertical;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public boolean isOldImage() {
        return oldImage;
    }

    // mutators
    @Override
    public void setFrontImage(Bitmap image) {
        this.frontImage = image;
    }

    @Override
    public void setBackImage(Bitmap image) {
        this.backImage = image;
    }
}
