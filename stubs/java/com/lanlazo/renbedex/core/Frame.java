// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

import android.util.Size;

/** One camera frame: the image bytes the engine analyses and returns. */
public interface Frame {
    void close();

    byte[] getImageBytes();

    int getImageFormat();

    Size getImageSize();

    int getRotationDegrees();
}
