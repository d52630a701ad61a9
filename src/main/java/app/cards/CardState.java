package app.cards;

// CardState
public interface CardState {

    // accessors
    int getIndex();

    /**
     * Reaches callers through CardStateTask, as null when the broker call fails.
     */
    boolean isLocked();

    boolean isDefault();
}
