package alerts;

/**
 * Writable AlertType filled in by NetworkAlertBroker.parseAlertTypes. Fields left unset by the
 * JSON stay null.
 */
class MutableAlertType implements AlertType {
    private String addAlertUrl;
    private boolean canUserAddAlert;
    private String deliveryFrequency;
    private String description;
    private String hint;
    private String key;
    private String widget;

    MutableAlertType() {
    }

    public String getWidget() {
        return this.widget;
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

    public String getAddAlertUrl() {
        return this.addAlertUrl;
    }

    public String getDescription() {
        return this.description;
    }

    void setWidget(String widget) {
        this.widget = widget;
    }

    void setKey(String key) {
        this.key = key;
    }

    void setCanUserAddAlert(boolean canUserAddAlert) {
        this.canUserAddAlert = canUserAddAlert;
    }

    /**
     * NetworkAlertBroker stores the JSON "alertWidget" value here. The widget field gets the built
     * add-alert link.
     */
    void setAddAlertUrl(String addAlertUrl) {
        this.addAlertUrl = addAlertUrl;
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
