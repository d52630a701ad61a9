package app.locator;

/**
 * Kind of a facility on the map. NONE marks an item hidden by the active filter.
 */
public enum LocationType {
    ATM,
    BRANCH,
    PARTNER,
    OTHER,
    NONE
}
