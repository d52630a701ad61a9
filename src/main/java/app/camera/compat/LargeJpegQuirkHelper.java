package app.camera.compat;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;

/**
 * Finds the real end of JPEG data on devices with {@link LargeJpegImageQuirk},
 * where the byte array may hold trailing bytes after the image.
 */
public class LargeJpegQuirkHelper {

    private final LargeJpegImageQuirk largeJpegQuirk;

    public LargeJpegQuirkHelper() {
        largeJpegQuirk = DeviceQuirks.get(LargeJpegImageQuirk.class);
    }

    /**
     * Walks the JPEG marker segments up to the SOS marker, then scans for the End of Image
     * (EOI) marker sequence {@code FF D9}. Returns the offset just past it, or -1.
     */
    private static int findEoiOffset(byte[] bytes) {
        // Skip the SOI marker.
        int i = 2;

        // Minimum marker segment is 4 bytes (2 marker + 2 length).
        while (i + 4 <= bytes.length) {
            byte marker1 = bytes[i];
            byte marker2 = bytes[i + 1];
            // Big-endian length that counts its own two bytes but not the marker. For example, 00
            // 10 gives 16, so a marker at 2 is followed by the next one at 20.
            int segLen = ((bytes[i + 2] & 0xFF) << 8) | (bytes[i + 3] & 0xFF);

            // A byte other than 0xFF where a marker should be ends the walk with -1.
            if (marker1 != (byte) 0xFF) {
                break;
            }

            // The SOS is followed by entropy coded data terminated by the EOI marker.
            if (marker1 == (byte) 0xFF && marker2 == (byte) 0xDA) {
                // Scanning begins at the SOS length field. Under the JPEG standard, 0xFF inside
                // entropy data is stuffed with 00, so the first FF D9 ends the image.
                int j = i + 2;
                // The bound keeps j + 1 inside the array.
                while (j + 2 <= bytes.length) {
                    if (bytes[j] == (byte) 0xFF && bytes[j + 1] == (byte) 0xD9) {
                        return j + 2;
                    }
                    j ++;
                }
                return -1;
            }

            // Move to the next marker segment.
            i += segLen + 2;
        }
        return -1;
    }

    /**
     * Returns the JPEG data length, cut after the EOI marker when the quirk applies.
     */
    public int getJpegDataLength(byte[] jpegBytes) {
        if (largeJpegQuirk != null && largeJpegQuirk.shouldCheckInvalidJpegData(jpegBytes)) {
            // If a quirk is present, find the EOI marker.
            int eoiEnd = findEoiOffset(jpegBytes);
            // If no EOI is found, the full length is used, so the result never exceeds the array
            // length.
            return eoiEnd != -1 ? eoiEnd : jpegBytes.length;
        }
        return jpegBytes.length;
    }
}
