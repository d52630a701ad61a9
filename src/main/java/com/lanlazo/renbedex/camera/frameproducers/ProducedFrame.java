/*
 * Holds one produced camera frame: its size, format code, rotation, raw bytes and a callback to
 * run on close. The constructor null-checks the object arguments and stores all fields once. close
 * only calls the callback, so any release of underlying resources is the callback's job. equals
 * and hashCode cover all five fields, including the callback.
 */
package com.lanlazo.renbedex.camera.frameproducers;

import kotlin.jvm.internal.Intrinsics;
import android.util.Size;

import com.lanlazo.renbedex.core.Frame;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

final class ProducedFrame implements Frame {
  private final Function0 closeCallBack;
  private final byte[] imageBytes;
  private final int imageFormat;
  private final Size imageSize;
  private final int rotationDegrees;

  public ProducedFrame(Size imageSize, int imageFormat, int rotationDegrees, byte[] imageBytes, Function0 closeCallBack) {
    Intrinsics.checkNotNullParameter(imageSize, "imageSize");
    Intrinsics.checkNotNullParameter(imageBytes, "imageBytes");
    Intrinsics.checkNotNullParameter(closeCallBack, "closeCallBack");
    this.imageSize = imageSize;
    this.imageFormat = imageFormat;
    this.rotationDegrees = rotationDegrees;
    this.imageBytes = imageBytes;
    this.closeCallBack = closeCallBack;
  }

  @Override // com.lanlazo.renbedex.core.Frame
  public void close() {
    // Runs the callback on every call to close.
    this.closeCallBack.invoke();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ProducedFrame)) {
      return false;
    }
    ProducedFrame producedFrame = (ProducedFrame) obj;
    if (!Intrinsics.areEqual(getImageSize(), producedFrame.getImageSize()) || getImageFormat() != producedFrame.getImageFormat() || getRotationDegrees() != producedFrame.getRotationDegrees()) {
      return false;
    }
    // areEqual falls back to Object.equals, so byte arrays match only by reference; two frames
    // with equal contents in separate arrays are unequal.
    return Intrinsics.areEqual(getImageBytes(), producedFrame.getImageBytes()) && Intrinsics.areEqual(this.closeCallBack, producedFrame.closeCallBack);
  }

  @Override  // com.lanlazo.renbedex.core.Frame
  public byte[] getImageBytes() {
    return this.imageBytes;
  }


  @Override  // com.lanlazo.renbedex.core.Frame
  public int getImageFormat() {
    return this.imageFormat;
  }

  @Override  // com.lanlazo.renbedex.core.Frame
  public Size getImageSize() {
    return this.imageSize;
  }

  @Override  // com.lanlazo.renbedex.core.Frame
  public int getRotationDegrees() {
    return this.rotationDegrees;
  }

  @Override
  public int hashCode() {
    // Combines the fields with the usual multiply-by-31 scheme; Arrays.hashCode hashes the array's
    // contents, so frames that are equal under equals get the same hash.
    return (((getImageSize().hashCode() * 31 + Integer.hashCode(getImageFormat())) * 31 + Integer.hashCode(getRotationDegrees())) * 31 + Arrays.hashCode(getImageBytes())) * 31 + this.closeCallBack.hashCode();
  }

  @Override
  public String toString() {
    // Prints every byte of the image, so the string grows with frame size.
    return "TestFrame(imageSize=" + getImageSize() + ", imageFormat=" + getImageFormat() + ", rotationDegrees=" + getRotationDegrees() + ", imageBytes=" + Arrays.toString(getImageBytes()) + ", closeCallBack=" + this.closeCallBack + ')';
  }
}
