// Stands in for the capture SDK's missing engine (camera module of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package imaging;

import androidx.camera.core.ZoomState;

import events.CameraEvents;

/** What the capture knows of the camera: rotation, zoom, frame time, and an observer of changes. */
public interface CaptureInfo {
    int getRotationDegrees();

    ZoomState getZoomState();

    void setObserver(CameraEvents.Observer observer);

    long getTimestamp();
}
