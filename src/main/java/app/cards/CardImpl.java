package app.cards;

import android.graphics.Bitmap;

import java.util.Date;

import app.broker.AccountImpl;

// CardImpl
class CardImpl extends AccountImpl implements Card2 {

    // data
    private String name;
    private String serial;
    private String cardId;
    private String issuer;
    private Date issueDate;
    private Date lastUpdated;
    private int priority;
    private int order;
    private boolean removable;
    private Bitmap image;
    private Bitmap designImage;
    private String category;
    private String description;
    private CardAccess access;
    private String statusMessage;
    private CardDetails details;
    /**
     * Both wallets start UNAVAILABLE until applyProvider sets them.
     */
    private CardAvailability samsungAvailability = CardAvailability.UNAVAILABLE;
    private CardAvailability googleAvailability = CardAvailability.UNAVAILABLE;

    // create a card
    CardImpl(String name, String bank, String serial, String number, String cardId,
             boolean removable, String security, int accountPriority, int cardPriority,
             Bitmap image, Bitmap fallback, CardAccess access, String icon,
             String message, CardDetails details) {

        // Bank and number go to the account base. The third argument is always null here.
        super(bank, number, null);
        this.name = name;
        this.serial = serial;
        this.cardId = cardId;
        this.removable = removable;
        // The security argument becomes the issuer that CardUtils.applyImages matches against.
        this.issuer = security;
        this.priority = accountPriority;
        this.order = cardPriority;
        this.image = image;
        // The fallback is stored as the design image. When built by CardUtils.createCard it is
        // null from API 31 on.
        this.designImage = fallback;
        this.access = access;
        this.category = icon;
        this.description = message;
        this.details = details;
    }

    // create filler
    CardImpl(String cardId, boolean removable, Bitmap image) {

        // A filler card has no name, issuer, access or details, so those getters return null. The
        // CardUtils checks treat it as neither enabled nor disabled.
        this.cardId = cardId;
        this.removable = removable;
        this.image = image;
    }

    // Card interface
    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSerial() {
        return serial;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public boolean isRemovable() {
        return removable;
    }

    @Override
    public String getIssuer() {
        return issuer;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    @Override
    public Date getLastUpdated() {
        return lastUpdated;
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
    public String getCategory() {
        return category;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public CardAccess getAccess() {
        return access;
    }

    @Override
    public String getStatusMessage() {
        return statusMessage;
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
    public void setStatusMessage(String statusMessage) {
        // Set after construction by CardUtils.applyDetails. The message and both dates stay null
        // until then.
        this.statusMessage = statusMessage;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public void setLastUpdated(Date date) {
        this.lastUpdated = date;
    }

    public void setSamsungAvailability(CardAvailability availability) {
        this.samsungAvailability = availability;
    }

    public void setGoogleAvailability(CardAvailability availability) {
        this.googleAvailability = availability;
    }

    /**
     * Package-private. Lets downloaded images replace the default or filler image.
     */
    void setImage(Bitmap image) {
        this.image = image;
    }

    void setDesignImage(Bitmap image) {
        this.designImage = image;
    }
}
