package tracking;

/**
 * Static entry for tracked events.
 */
public final class EventLogger {

    private EventLogger() {
    }

    /**
     * @param tracker  from TrackerProvider; nothing is logged without one
     * @param source   the reporting class
     * @param severity level
     * @param message  what happened
     * @param type     the app area
     * @param screen   the screen or task name
     * @param error    the cause, or null
     */
    public static void logEvent(TrackerProvider tracker, String source, Severity severity, String message,
                                EventType type, String screen, Throwable error) {
        if (tracker != null) {
            tracker.track(source, severity, message, type, screen, error);
        }
    }
}
