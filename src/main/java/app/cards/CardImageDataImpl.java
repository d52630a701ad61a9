package app.cards;

import android.graphics.Bitmap;

// CardImageDataImpl
class CardImageDataImpl implements CardImageData {

    // data
    private String title;
    private String subtitle;
    private String footer;

    private String label; // frontUrl
    private String statusText; // backUrl

    /**
     * Images start null and change only through the setters after a download.
     */
    private Bitmap frontImage;
    private Bitmap backImage;
    private int width;
    private int height;

    private boolean removable;
    private boolean favorite;
    private boolean hidden;

    // lifecycle
    CardImageDataImpl(String title, String subtitle, String footer, String label,
                      String statusText, int width, int height, boolean removable,
                      boolean favorite, boolean hidden) {

        // Label and statusText are the front and back image sources that CardImageTask loads.
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
        this.label = label;
        this.statusText = statusText;
        this.width = width;
        this.height = height;
        this.removable = removable;
        this.favorite = favorite;
        this.hidden = hidden;
    }

    // CardImageData
    // accessors
    @Override
    public Bitmap getFrontImage() {
        return frontImage;
    }

    @Override
    public String getFooter() {
        return footer;
    }

    @Override
    public Bitmap getBackImage() {
        return backImage;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public String getStatusText() {
        return statusText;
    }

    @Override
    public boolean isRemovable() {
        return removable;
    }

    // mutators
    @Override
    public void setFrontImage(Bitmap image) {
        // Set on the background thread. Read the image only after the task's callback has run.
        this.frontImage = image;
    }

    @Override
    public void setBackImage(Bitmap image) {
        this.backImage = image;
    }
}
