/*
 * Plain mutable Alert implementation. The network broker fills it field by field, the caching
 * broker adds the type description, and the copy constructor makes independent copies for callers.
 */
package alerts;

class MutableAlert implements Alert {
    private String accountDisplayName;
    private String accountKey;
    private String alertTypeKey;
    private String description;
    /**
     * Built as the broker edit link with the alert key appended.
     */
    private String editUrl;
    /**
     * True when at least one of the alert's contacts is unverified.
     */
    private boolean hasUnverifiedContacts;
    private String key;
    private boolean push;
    /**
     * Not sent with the alert; it is filled from the matching alert type or from the unknown-alert
     * text.
     */
    private String typeDescription;

    /**
     * Leaves every string null and both flags false until setters run.
     */
    MutableAlert() {
    }

    /**
     * Copies all nine fields from any Alert implementation, so the copy can be edited without
     * touching the source.
     */
    MutableAlert(Alert alert) {
        this.key = alert.getKey();
        this.accountKey = alert.getAccountKey();
        this.push = alert.isPush();
        this.description = alert.getDescription();
        this.accountDisplayName = alert.getAccountDisplayName();
        this.editUrl = alert.getEditUrl();
        this.alertTypeKey = alert.getAlertTypeKey();
        this.typeDescription = alert.getTypeDescription();
        this.hasUnverifiedContacts = alert.hasUnverifiedContacts();
    }

    public String getAccountDisplayName() {
        return this.accountDisplayName;
    }

    public boolean isPush() {
        return this.push;
    }

    public String getAccountKey() {
        return this.accountKey;
    }

    public String getEditUrl() {
        return this.editUrl;
    }

    public boolean hasUnverifiedContacts() {
        return this.hasUnverifiedContacts;
    }

    public String getAlertTypeKey() {
        return this.alertTypeKey;
    }

    public String getDescription() {
        return this.description;
    }

    public String getKey() {
        return this.key;
    }

    public String getTypeDescription() {
        return this.typeDescription;
    }

    /**
     * Apart from setKey, the setters are package-private, so code outside this package changes
     * alerts only through AlertFactory helpers or setKey.
     */
    void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    void setAccountDisplayName(String accountDisplayName) {
        this.accountDisplayName = accountDisplayName;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setEditUrl(String editUrl) {
        this.editUrl = editUrl;
    }

    void setPush(boolean push) {
        this.push = push;
    }

    void setHasUnverifiedContacts(boolean hasUnverifiedContacts) {
        this.hasUnverifiedContacts = hasUnverifiedContacts;
    }

    /**
     * Public, unlike the other setters.
     */
    public void setKey(String key) {
        this.key = key;
    }

    void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    void setAlertTypeKey(String alertTypeKey) {
        this.alertTypeKey = alertTypeKey;
    }
}
