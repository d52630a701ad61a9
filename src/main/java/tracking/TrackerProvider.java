/*
 * Keeps one process-wide tracker, created on first request, and formats each event into a single
 * log line. Every event is logged at its severity's Log level. ERROR events also go to
 * Crashlytics, but only when a Firebase app has been initialized.
 */
package tracking;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.zenlario.android.LogUtils;

/**
 * The app's event tracker: every event goes to the log, errors also to the crash reporter when
 * Firebase is set up.
 */
public class TrackerProvider {

    private static TrackerProvider instance;

    private final Context context;

    private TrackerProvider(Context context) {
        // Prefers the application context so the long-lived instance keeps no activity alive;
        // falls back to the given context when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TrackerProvider forApplication(Context context) {
        if (instance == null) {
            instance = new TrackerProvider(context);
        }
        return instance;
    }

    public static TrackerProvider getTracker(Context context) {
        return forApplication(context);
    }

    void track(String source, Severity severity, String message, EventType type, String screen, Throwable error) {
        // Example: type NETWORK, screen Login, source Api and message timeout give "[NETWORK]
        // Login (Api): timeout".
        String line = "[" + type + "] " + screen + " (" + source + "): " + message;
        LogUtils.logWithLevel("Tracker", line, severity.getLogLevel());
        if (severity == Severity.ERROR) {
            try {
                // getApps is checked first so Crashlytics is never touched when Firebase was not
                // set up.
                if (!FirebaseApp.getApps(context).isEmpty()) {
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.log(line);
                    if (error != null) {
                        crashlytics.recordException(error);
                    }
                }
            } catch (RuntimeException e) {
                // crash reporter unavailable: the log line above stays
            }
        }
    }
}
