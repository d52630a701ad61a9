// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Size;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.ImageFormat;

import java.nio.ByteBuffer;

/** Turns a JPEG into an ARGB frame (the vendor does this natively; here BitmapFactory does it). */
public final class ImageConverterNativeWrapper {
    public final boolean isLibraryLoaded() {
        return true;
    }

    public final Frame convertJpeg(byte[] jpg, boolean clockwise, int rotationDegrees) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        if (bitmap == null) {
            return null;
        }
        if (clockwise) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        return new FrameWrapper(new Size(bitmap.getWidth(), bitmap.getHeight()), ImageFormat.ARGB.getCode(), rotationDegrees, pixels.array());
    }

    public static Frame convertJpeg$default(ImageConverterNativeWrapper converter, byte[] jpg, boolean clockwise, int rotationDegrees, int mask, Object marker) {
        return converter.convertJpeg(jpg, clockwise, (mask & 4) != 0 ? 0 : rotationDegrees);
    }
}
