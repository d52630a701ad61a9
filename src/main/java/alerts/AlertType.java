package alerts;

/**
 * Read-only description of a kind of alert a user may add.
 */
public interface AlertType {
    String getWidget();
    String getHint();
    String getDeliveryFrequency();
    String getKey();
    boolean canUserAddAlert();
    String getAddAlertUrl();
    String getDescription();

}
