/*
 * Value holder for a captured image: its raw bytes, an int format code, its pixel size and a
 * timestamp, with Kotlin-style equals, hashCode and toString built from all four values.
 */
package app.capture;

import android.util.Size;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
public final class IadImage {
    private final byte[] imageBytes;
    private final int imageFormat;
    private final Size imageSize;
    private final long timestamp;

    public IadImage(@NotNull byte[] imageBytes, int imageFormat, @NotNull Size imageSize, long timestamp) {
        Intrinsics.checkParameterIsNotNull(imageBytes, "imageBytes");
        Intrinsics.checkParameterIsNotNull(imageSize, "imageSize");
        this.imageBytes = imageBytes;
        this.imageFormat = imageFormat;
        this.imageSize = imageSize;
        this.timestamp = timestamp;
    }

    @NotNull
    public final byte[] getImageBytes() {
        return this.imageBytes;
    }

    @NotNull
    public final Size getImageSize() {
        return this.imageSize;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IadImage)) {
            return false;
        }
        IadImage otherImage = (IadImage) other;
        // Intrinsics.areEqual calls the byte array's own equals, which compares identity, so two
        // images match only if they share the same array and also have equal format, size and
        // timestamp.
        return Intrinsics.areEqual(this.imageBytes, otherImage.imageBytes) && this.imageFormat == otherImage.imageFormat && Intrinsics.areEqual(this.imageSize, otherImage.imageSize) && this.timestamp == otherImage.timestamp;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold: ((bytes*31 + format)*31 + size)*31 + timestamp, with the
        // byte array hashed by content.
        int result = ((((Arrays.hashCode(this.imageBytes) * 31) + Integer.hashCode(this.imageFormat)) * 31) + this.imageSize.hashCode());
        int hash = (result * 31) + Long.hashCode(this.timestamp);


        return hash;
    }

    @NotNull
    @Override
    public String toString() {
        // Prints every byte through Arrays.toString, so the output grows with the image size.
        return "IadImage(imageBytes=" + Arrays.toString(this.imageBytes) + ", imageFormat=" + this.imageFormat + ", imageSize=" + this.imageSize + ", timestamp=" + this.timestamp + ")";
    }
}
