package app.cards;

/**
 * Receives the outcome of a background card request. What true means depends on the sender:
 * CardLockResultTask sends true on failure.
 */
public interface ResultCallback {
    void onResult(boolean result);
}
