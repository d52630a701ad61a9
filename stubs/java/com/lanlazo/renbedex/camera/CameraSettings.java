// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.camera;

/** Camera switches of a workflow. */
public final class CameraSettings {
    private CameraSettings() {
    }

    /** A session is recorded only when the setting says so explicitly. */
    public static boolean shouldRecordSession(Boolean recordCameraSession) {
        return Boolean.TRUE.equals(recordCameraSession);
    }
}
