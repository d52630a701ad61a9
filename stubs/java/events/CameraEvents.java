// Stands in for the capture SDK's missing engine (camera module of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package events;

/** Camera state events. */
public final class CameraEvents {
    private CameraEvents() {
    }

    /** Observer of camera state changes, handed to CaptureInfo.setObserver; nothing here reports any. */
    public interface Observer {
    }
}
