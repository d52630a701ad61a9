// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/** Display rotation helpers. */
public final class m {
    private m() {
    }

    /** Rotation of the default display: 0-3 quarter turns. */
    public static int b(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        return display == null ? 0 : display.getRotation();
    }

    /**
     * Whether the corners found on the frame already match the screen: the frame rotation and the
     * corner rotation for this display rotation differ by a multiple of 180 degrees.
     */
    public static boolean d(int displayRotation, int cornerRotationDegrees, int frameRotationDegrees) {
        return ((frameRotationDegrees - cornerRotationDegrees) % 180 + 180) % 180 == 0;
    }
}
