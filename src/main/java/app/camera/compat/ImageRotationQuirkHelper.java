package app.camera.compat;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;
import androidx.camera.core.internal.utils.ImageUtil;

/**
 * Checks whether the capture rotation option can be used on this device.
 */
public class ImageRotationQuirkHelper {

    /**
     * Returns {@code true} when no {@link ImageCaptureRotationOptionQuirk} applies,
     * or when the quirk reports the rotation option as supported.
     */
    public boolean needsRotationOption() {
        // The quirk is looked up on every call; the other helpers look it up once in their
        // constructors.
        ImageCaptureRotationOptionQuirk rotationQuirk =
                DeviceQuirks.get(ImageCaptureRotationOptionQuirk.class);

        return rotationQuirk == null
                || rotationQuirk.isSupported(CaptureConfig.OPTION_ROTATION);
    }

    /**
     * Returns {@code true} when the rotation option is usable and the image format
     * passes the {@link ImageUtil} format check.
     */
    public boolean shouldRewriteRotation(ImageProxy imageProxy) {
        // Short-circuits, so the format check runs only when the rotation option is usable.
        return needsRotationOption() && ImageUtil.isJpegFormats(imageProxy.getFormat());
    }

}
