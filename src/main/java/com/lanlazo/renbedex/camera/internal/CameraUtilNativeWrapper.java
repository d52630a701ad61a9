/*
 * Turns a CameraX ImageProxy into a CameraFrame by passing its plane buffers to native code.
 * YUV_420_888 images pass all three planes with their strides, and JPEG images pass their one
 * encoded plane. Any other format is logged and gives a frame with empty pixel bytes.
 * loadNativeLibrary must return true before toCameraFrame reaches either native overload;
 * otherwise the call throws UnsatisfiedLinkError.
 */
package com.lanlazo.renbedex.camera.internal;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.ImageFormat;
import android.util.Log;
import android.util.Size;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

public final class CameraUtilNativeWrapper {
  private final native CameraFrame process(ByteBuffer buffer, int width, int height, int rotationDegrees, ImageProxy imageProxy);

  private final native CameraFrame process(ByteBuffer yPlane, ByteBuffer uPlane, ByteBuffer vPlane, int yRowStride, int uvRowStride, int uvPixelStride, int width, int height, int rotationDegrees, ImageProxy imageProxy);

  public final CameraFrame toCameraFrame(ImageProxy imageProxy) {
    Intrinsics.checkNotNullParameter(imageProxy, "imageProxy");
    int format = imageProxy.getFormat();
    // Formats other than YUV_420_888 and JPEG are logged and returned with no pixel data.
    if (format != ImageFormat.YUV_420_888) {
      if (format != ImageFormat.JPEG) {
        Log.e("CameraUtil", "Unsupported image format: " + imageProxy.getFormat());
        // The ImageProxy is still attached to the returned frame, though no native code touches
        // it.
        return new CameraFrame(new Size(imageProxy.getWidth(), imageProxy.getHeight()), imageProxy.getFormat(), imageProxy.getImageInfo().getRotationDegrees(), new byte[0], imageProxy, null, 32, null);
      }
      // JPEG images carry their compressed data in a single plane, so only plane 0 is passed.
      return process(imageProxy.getPlanes()[0].getBuffer(), imageProxy.getWidth(), imageProxy.getHeight(), imageProxy.getImageInfo().getRotationDegrees(), imageProxy);
    }
    // Android guarantees that the U and V planes share row stride and pixel stride, so plane 1's
    // values stand for both chroma planes.
    return process(imageProxy.getPlanes()[0].getBuffer(),imageProxy.getPlanes()[1].getBuffer(),imageProxy.getPlanes()[2].getBuffer(), imageProxy.getPlanes()[0].getRowStride(), imageProxy.getPlanes()[1].getRowStride(), imageProxy.getPlanes()[1].getPixelStride(), imageProxy.getWidth(), imageProxy.getHeight(), imageProxy.getImageInfo().getRotationDegrees(), imageProxy);
  }

  public final boolean loadNativeLibrary() {
    try {
      System.loadLibrary("renbedexCameraUtil");
      return true;
    } catch (UnsatisfiedLinkError e) {
      Log.e("CameraUtilLib", "Unable to load library", e);
      // Failure is reported through the return value, not thrown, so callers must check it.
      return false;
    }
  }
}
