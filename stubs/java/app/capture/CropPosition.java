// Stands in for the capture SDK's missing engine (internal class of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

/** Which of the nine crop regions of a frame an image is. */
public enum CropPosition {
    LEFT_TOP, CENTER_TOP, RIGHT_TOP, LEFT_CENTER, CENTER_CENTER, RIGHT_CENTER, LEFT_BOTTOM, CENTER_BOTTOM, RIGHT_BOTTOM
}
