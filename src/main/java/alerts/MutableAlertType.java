/*
 * Mutable AlertType filled by NetworkAlertBroker.parseAlertTypes or AlertFactory.createAlertType
 * and read elsewhere through the AlertType interface.
 */
package alerts;

class MutableAlertType implements AlertType {
    private String categoryCode;
    /**
     * When listing types a user can add, AlertLoadTask keeps only the types where this is true.
     */
    private boolean canUserAddAlert;
    private String deliveryFrequency;
    private String description;
    private String hint;
    /**
     * CachingAlertBroker indexes types by this key in its type map.
     */
    private String key;
    /**
     * Built as the broker add-alert link with the type key appended.
     */
    private String addAlertLink;

    /**
     * All fields start null or false until setters run.
     */
    MutableAlertType() {
    }

    public String getAddAlertLink() {
        return this.addAlertLink;
    }

    public String getHint() {
        return this.hint;
    }

    public String getDeliveryFrequency() {
        return this.deliveryFrequency;
    }

    public String getKey() {
        return this.key;
    }

    public boolean canUserAddAlert() {
        return this.canUserAddAlert;
    }

    public String getCategoryCode() {
        return this.categoryCode;
    }

    public String getDescription() {
        return this.description;
    }

    void setAddAlertLink(String addAlertLink) {
        this.addAlertLink = addAlertLink;
    }

    void setKey(String key) {
        this.key = key;
    }

    void setCanUserAddAlert(boolean canUserAddAlert) {
        this.canUserAddAlert = canUserAddAlert;
    }

    /**
     * NetworkAlertBroker stores the JSON "alertWidget" value (the category code) here. The
     * addAlertLink field gets the built add-alert link.
     */
    void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setDeliveryFrequency(String deliveryFrequency) {
        this.deliveryFrequency = deliveryFrequency;
    }

    void setHint(String hint) {
        this.hint = hint;
    }
}
