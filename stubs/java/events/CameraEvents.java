// Stands in for the capture SDK's missing engine (camera module of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package events;

/** Camera state events. */
public final class CameraEvents {
    private CameraEvents() {
    }

    /** Told of each new camera state (zoom, rotation, frame time). */
    public interface Observer {
        void onCameraEvent(Object event);
    }
}
