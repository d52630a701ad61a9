/*
 * Kinds of analytics event. ERROR selects error-level logging in LogcatLogger, and UNSPECIFIED and
 * NOT_RECOGNIZED are parseType's fallbacks.
 */
package analytics;

public enum EventType {
    ERROR,
    STARTED,
    COMPLETED,
    INFORMATION,
    ENROLLMENT_COMPLETED,
    PAYMENT_ADDED,
    PAYMENT_MODIFIED,
    PAYMENT_DELETED,
    PAYEE_ADDED,
    PAYEE_MODIFIED,
    PAYEE_DELETED,
    BACK_BUTTON,
    UNSPECIFIED,
    NOT_RECOGNIZED
}
