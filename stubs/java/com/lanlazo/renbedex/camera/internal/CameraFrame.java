// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.camera.internal;

import android.util.Size;

import androidx.camera.core.ImageProxy;

import com.lanlazo.renbedex.core.Frame;

/** A camera frame made from a CameraX image; closing it closes the image. */
public final class CameraFrame implements Frame {
    private final Size imageSize;
    private final int imageFormat;
    private final int rotationDegrees;
    private final byte[] imageBytes;
    private final ImageProxy imageProxy;

    public CameraFrame(Size imageSize, int imageFormat, int rotationDegrees, byte[] imageBytes, ImageProxy imageProxy) {
        this.imageSize = imageSize;
        this.imageFormat = imageFormat;
        this.rotationDegrees = rotationDegrees;
        this.imageBytes = imageBytes;
        this.imageProxy = imageProxy;
    }

    /** Default-argument form: bit 32 leaves out the sixth argument (a close callback, unused here). */
    public CameraFrame(Size imageSize, int imageFormat, int rotationDegrees, byte[] imageBytes, ImageProxy imageProxy, Object onClose, int mask, Object marker) {
        this(imageSize, imageFormat, rotationDegrees, imageBytes, imageProxy);
    }

    @Override
    public void close() {
        if (imageProxy != null) {
            imageProxy.close();
        }
    }

    @Override
    public byte[] getImageBytes() {
        return imageBytes;
    }

    @Override
    public int getImageFormat() {
        return imageFormat;
    }

    @Override
    public Size getImageSize() {
        return imageSize;
    }

    @Override
    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
