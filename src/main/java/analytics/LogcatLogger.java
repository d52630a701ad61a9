/*
 * Writes each analytics event to the Android log, at error level for ERROR events and at info
 * level for every other type.
 */
package analytics;

import android.util.Log;

public class LogcatLogger implements BridgeListener {
    @Override
    public void onEvent(AnalyticsEvent event) {
        switch (event.getType()) {
            case ERROR:
                // The tag is this logger's own toString, so one logger instance always logs under
                // the same tag.
                Log.e(this.toString(), event.toString());
                break;
            default:
                Log.i(this.toString(), event.toString());
                break;
        }
    }
}
