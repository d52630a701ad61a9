package app.core;

public abstract class TagLogger {

    /**
     * Every call is discarded, so messages are built but never emitted.
     */
    public static void log(String tag, String message) {
        // Intentionally a no-op.
    }
}
