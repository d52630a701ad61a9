/*
 * Maps each event level to the android.util.Log priority used when logging it.
 */
package tracking;

import android.util.Log;

/**
 * Level of a tracked event.
 */
public enum Severity {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARNING(Log.WARN),
    ERROR(Log.ERROR);

    private final int logLevel;

    Severity(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
