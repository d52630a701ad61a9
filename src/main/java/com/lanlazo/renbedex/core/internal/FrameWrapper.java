/*
 * Carries one frame's size, format, rotation and byte array in final fields set once by the
 * constructor, and returns them unchanged through the Frame getters. The equals, hashCode and
 * toString methods all build on the four getters.
 */
package com.lanlazo.renbedex.core.internal;

import kotlin.jvm.internal.Intrinsics;
import android.util.Size;

import com.lanlazo.renbedex.core.Frame;

import java.util.Arrays;

/**
 * This is a simple "pass through" wrapper for the raw image bytes of a frame.
 *
 * This implementation of {@link Frame#close()} does not do anything.
 */
final class FrameWrapper implements Frame {

    private final Size imageSize;
    private final int imageFormat;
    private final int rotationDegrees;
    private final byte[] imageBytes;

    public FrameWrapper(Size imageSize, int imageFormat, int rotationDegrees, byte[] imageBytes) {
        // Both null checks run before any field is assigned; imageFormat and rotationDegrees are
        // stored without any range check.
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        Intrinsics.checkNotNullParameter(imageBytes, "imageBytes");
        this.imageSize = imageSize;
        this.imageFormat = imageFormat;
        this.rotationDegrees = rotationDegrees;
        // The caller's array is kept as is, so later writes to it show through getImageBytes.
        this.imageBytes = imageBytes;
    }

    @Override
    public void close() {
        // FrameWrapper doesn't allocate any resources that require explicit closing.
    }

    @Override
    public byte[] getImageBytes() {
        return this.imageBytes;
    }

    @Override
    public int getImageFormat() {
        return this.imageFormat;
    }

    @Override
    public Size getImageSize() {
        return this.imageSize;
    }

    @Override
    public int getRotationDegrees() {
        return this.rotationDegrees;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FrameWrapper)) return false;
        // Intrinsics.areEqual calls equals on the first Size and is null-tolerant.
        if (!Intrinsics.areEqual(this.getImageSize(), ((FrameWrapper) other).getImageSize())) {
            return false;
        }
        if (this.getImageFormat() != ((FrameWrapper) other).getImageFormat()) return false;
        if (this.getRotationDegrees() != ((FrameWrapper) other).getRotationDegrees()) return false;
        return Intrinsics.areEqual(this.getImageBytes(), ((FrameWrapper) other).getImageBytes());
    }

    @Override
    public int hashCode() {
        // The result folds as ((size*31 + format)*31 + rotation)*31 + bytesHash, with int overflow
        // wrapping; Integer.hashCode returns the value itself, so format 17 adds 17.
        int result = getImageSize().hashCode();
        result = 31 * result + Integer.hashCode(getImageFormat());
        result = 31 * result + Integer.hashCode(getRotationDegrees());
        result = 31 * result + Arrays.hashCode(getImageBytes());
        return result;
    }

    @Override
    public String toString() {
        // Arrays.toString lists every byte, so the string grows with the frame's size.
        return "FrameWrapper(imageSize=" + getImageSize() + ", imageFormat=" + getImageFormat() + ", rotationDegrees=" + getRotationDegrees() + ", imageBytes=" + Arrays.toString(getImageBytes()) + ")";
    }
}
