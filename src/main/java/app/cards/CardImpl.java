/*
 * Concrete card built by CardUtils, either as a full card or as a filler for placeholder lists.
 * Construction fixes most fields. CardUtils changes the rest later: images after a download, the
 * activity URL and delivery dates through applyDetails, and availability per wallet through
 * applyProvider. Those setters are not part of Card2, so callers must hold a CardImpl; a cast from
 * any other Card2 implementation fails. Bank and number live in the AccountImpl superclass.
 */
package app.cards;

import android.graphics.Bitmap;

import java.util.Date;

import app.broker.AccountImpl;

// CardImpl
class CardImpl extends AccountImpl implements Card2 {

    // data
    private String cardKey;
    private String cardNickname;
    private String maskedNumber;
    private String imageUrl;
    private Date deliveryStart;
    private Date deliveryEnd;
    private int textLeftOffset;
    private int textColor;
    private boolean debitCard;
    private Bitmap image;
    private Bitmap designImage;
    private String phone;
    private String imageKey;
    private CardAccess access;
    private String activityUrl;
    private CardDetails details;
    /**
     * Stays UNAVAILABLE for any card that applyProvider never reaches with SAMSUNG; the same holds
     * for googleAvailability with GOOGLE.
     */
    private CardAvailability samsungAvailability = CardAvailability.UNAVAILABLE;
    private CardAvailability googleAvailability = CardAvailability.UNAVAILABLE;

    // create a card
    CardImpl(String cardKey, String bank, String cardNickname, String number, String maskedNumber,
             boolean debitCard, String imageUrl, int textLeftOffset, int textColor,
             Bitmap image, Bitmap fallback, CardAccess access, String phone,
             String imageKey, CardDetails details) {

        // The third argument to AccountImpl is null for every full card built here.
        super(bank, number, null);
        this.cardKey = cardKey;
        this.cardNickname = cardNickname;
        this.maskedNumber = maskedNumber;
        this.debitCard = debitCard;
        // The image URL is also the key that CardUtils.applyImages matches against.
        this.imageUrl = imageUrl;
        this.textLeftOffset = textLeftOffset;
        this.textColor = textColor;
        // At creation image is the shared default bitmap. designImage is its blurred fallback, or
        // null on S and later. applyImages replaces both when this card's image URL matches a
        // download.
        this.image = image;
        // The constructor parameter is named fallback, but it fills designImage.
        this.designImage = fallback;
        this.access = access;
        this.phone = phone;
        this.imageKey = imageKey;
        this.details = details;
    }

    // create filler
    CardImpl(String maskedNumber, boolean debitCard, Bitmap image) {

        // A filler card has no card key, image URL, access or details, so those getters return
        // null. The CardUtils checks treat it as neither enabled nor disabled.
        this.maskedNumber = maskedNumber;
        this.debitCard = debitCard;
        this.image = image;
    }

    // Card interface
    @Override
    public String getCardKey() {
        return cardKey;
    }

    @Override
    public String getCardNickname() {
        return cardNickname;
    }

    @Override
    public String getMaskedNumber() {
        return maskedNumber;
    }

    @Override
    public boolean isDebitCard() {
        return debitCard;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getTextLeftOffset() {
        return textLeftOffset;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public Date getDeliveryStart() {
        return deliveryStart;
    }

    @Override
    public Date getDeliveryEnd() {
        return deliveryEnd;
    }

    @Override
    public Bitmap getImage() {
        return image;
    }

    @Override
    public Bitmap getDesignImage() {
        return designImage;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getImageKey() {
        return imageKey;
    }

    @Override
    public CardAccess getAccess() {
        return access;
    }

    @Override
    public String getActivityUrl() {
        return activityUrl;
    }

    @Override
    public CardDetails getDetails() {
        return details;
    }

    @Override
    public CardAvailability getSamsungAvailability() {
        return samsungAvailability;
    }

    @Override
    public CardAvailability getGoogleAvailability() {
        return googleAvailability;
    }

    // mutators
    public void setActivityUrl(String activityUrl) {
        // Set after construction by CardUtils.applyDetails. The activity URL and both dates stay
        // null until then.
        this.activityUrl = activityUrl;
    }

    /**
     * Receives null when CardUtils.parseDate cannot parse the server string.
     */
    public void setDeliveryStart(Date deliveryStart) {
        this.deliveryStart = deliveryStart;
    }

    public void setDeliveryEnd(Date date) {
        this.deliveryEnd = date;
    }

    /**
     * Only CardUtils.applyProvider calls this, and only when the provider is SAMSUNG.
     */
    public void setSamsungAvailability(CardAvailability availability) {
        this.samsungAvailability = availability;
    }

    public void setGoogleAvailability(CardAvailability availability) {
        this.googleAvailability = availability;
    }

    /**
     * Package-private so that only code in this package, such as CardUtils.applyImages, can swap
     * the displayed bitmaps.
     */
    void setImage(Bitmap image) {
        this.image = image;
    }

    void setDesignImage(Bitmap image) {
        this.designImage = image;
    }
}
