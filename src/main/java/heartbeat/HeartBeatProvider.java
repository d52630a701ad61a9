package heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Allows to get Task of heartbeats payload in a convenient format.
 */
public interface HeartBeatProvider {
    /**
     * Returns a Task of string with heartbeats payload.
     */
    Task getPayload();
}
