package app.cards;

/**
 * Receives the outcome of a background card request. failed is true when the request failed; the
 * only sender, CardLockResultTask, sends true on failure.
 */
public interface ResultCallback {
    void onResult(boolean failed);
}
