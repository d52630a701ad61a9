/*
 * Names the three autofocus modes that FocusModeChecker maps to camera2 values 1, 3 and 4.
 */
package camera.capabilities;

public enum FocusMode {
    AUTO_FOCUS,
    CONTINUOUS_VIDEO_FOCUS,
    CONTINUOUS_PICTURE_FOCUS
}
