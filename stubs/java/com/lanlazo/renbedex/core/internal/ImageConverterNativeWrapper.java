// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core.internal;

import com.lanlazo.renbedex.core.Frame;

/**
 * The vendor's native JPEG-to-frame converter. Its library is not here, so it never loads and
 * JpegFrameDecoder leaves decoding off.
 */
public final class ImageConverterNativeWrapper {
    public final boolean isLibraryLoaded() {
        try {
            System.loadLibrary("renbedexImageConverter");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    public final native Frame convertJpeg(byte[] jpg, boolean clockwise, int rotationDegrees);

    public static Frame convertJpeg$default(ImageConverterNativeWrapper converter, byte[] jpg, boolean clockwise, int rotationDegrees, int mask, Object marker) {
        return converter.convertJpeg(jpg, clockwise, (mask & 4) != 0 ? 0 : rotationDegrees);
    }
}
