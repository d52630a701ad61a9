/*
 * Reports how many times a failed still capture should be retried on this device, read once from
 * the device quirk list when the helper is built.
 */
package app.camera.compat;

import androidx.camera.core.internal.compat.quirk.CaptureFailedRetryQuirk;
import androidx.camera.core.internal.compat.quirk.DeviceQuirks;

public class CaptureRetryQuirkHelper {

    private final CaptureFailedRetryQuirk captureFailedRetryQuirk;

    public CaptureRetryQuirkHelper() {
        // Null when the device does not have the quirk.
        captureFailedRetryQuirk = DeviceQuirks.get(CaptureFailedRetryQuirk.class);
    }

    /**
     * Returns the retry count, or 0 if no quirk is present.
     */
    public int getCaptureRetryCount() {
        return captureFailedRetryQuirk == null ? 0 : captureFailedRetryQuirk.getRetryCount();
    }
}
