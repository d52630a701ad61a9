package app.camera.compat;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Extracts JPEG bytes from an image, using {@link IncorrectJpegMetadataQuirk} when present.
 */
public class IncorrectJpegMetadataHelper {

    private final IncorrectJpegMetadataQuirk incorrectJpegQuirk;

    public IncorrectJpegMetadataHelper(androidx.camera.core.impl.Quirks quirks) {
        // The quirk comes from the supplied instance, not from DeviceQuirks.
        this.incorrectJpegQuirk = quirks.get(IncorrectJpegMetadataQuirk.class);
    }

    /**
     * Gets JPEG bytes, handling incorrect metadata if present.
     */
    public byte[] getJpegBytes(ImageProxy image) {
        if (incorrectJpegQuirk == null) {
            // If no quirk is present, copy the whole buffer of the first plane.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            // The copy is sized by capacity and the buffer is rewound first, so the whole buffer
            // is copied whatever its current position or limit.
            byte[] bytes = new byte[buffer.capacity()];
            ((Buffer) buffer).rewind();
            buffer.get(bytes);
            return bytes;
        }

        // If a quirk is present, use alternative method to extract JPEG bytes.
        return incorrectJpegQuirk.jpegImageToJpegByteArray(image);
    }
}
