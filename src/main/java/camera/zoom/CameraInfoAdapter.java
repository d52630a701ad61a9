/*
 * Presents a CameraInfoSource as a CaptureInfo. Zoom state, observer and timestamp pass straight
 * through to the wrapped source, while rotation is reported as a fixed zero.
 */
package camera.zoom;

import capture.CameraInfoSource;
import events.CameraEvents;
import imaging.CaptureInfo;

public final class CameraInfoAdapter implements CaptureInfo {
    private final CameraInfoSource cameraInfo;

    public CameraInfoAdapter(CameraInfoSource cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    @Override
    public int getRotationDegrees() {
        // Always zero, whatever the wrapped camera's orientation.
        return 0;
    }

    @Override
    public androidx.camera.core.ZoomState getZoomState() {
        return cameraInfo.getZoomState();
    }

    @Override
    public void setObserver(CameraEvents.Observer observer) {
        cameraInfo.setObserver(observer);
    }

    @Override
    public long getTimestamp() {
        return cameraInfo.getTimestamp();
    }

    /**
     * Gives callers the wrapped source for data CaptureInfo does not expose.
     */
    public CameraInfoSource getCameraInfo() {
        return this.cameraInfo;
    }
}
