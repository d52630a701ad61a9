/*
 * Product areas an event can belong to; UNSPECIFIED and NOT_RECOGNIZED are parseProduct's
 * fallbacks.
 */
package analytics;

public enum EventProduct {
    PLATFORM,
    BILL_PAY,
    PEOPLE_PAY,
    TRANSFERS,
    ZELLE,
    UNSPECIFIED,
    NOT_RECOGNIZED
}
