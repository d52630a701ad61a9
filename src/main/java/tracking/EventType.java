package tracking;

/**
 * What part of the app an error event belongs to.
 */
public enum EventType {
    DEEP_LINK,
    RENBEDEX,
    NETWORK,
    GENERAL
}
