// Stands in for the capture SDK's missing engine (camera module of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package capture;

import androidx.camera.core.ZoomState;

import events.CameraEvents;

/** The camera the capture reads its zoom and frame time from. */
public interface CameraInfoSource {
    ZoomState getZoomState();

    void setObserver(CameraEvents.Observer observer);

    long getTimestamp();
}
