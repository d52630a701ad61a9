// Stands in for the capture SDK's missing engine (internal class of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

/** Hold-still timer state of the face trigger. */
public enum FaceCaptureState {
    NONE, RUNNING, COMPLETE
}
