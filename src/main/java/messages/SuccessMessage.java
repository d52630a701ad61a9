package messages;

/**
 * Status messages shown at the top of the alerts list. The alert list stores the constant's name
 * as the message description.
 */
public enum SuccessMessage {
    ALERT_SUCCESS_ADD,
    ALERT_SUCCESS_CHANGE,
    ALERT_SUCCESS_DELETE,
    ALERT_SUCCESS_TURN_ON,
    ALERT_NOT_RECEIVING
}
