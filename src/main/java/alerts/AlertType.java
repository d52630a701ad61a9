/*
 * Read-only description of an alert type a user may add, with its category code, hint and add
 * link.
 */
package alerts;

public interface AlertType {
    String getAddAlertLink();
    String getHint();
    String getDeliveryFrequency();
    String getKey();
    boolean canUserAddAlert();
    String getCategoryCode();
    String getDescription();

}
