/*
 * Protobuf-lite enum of image encodings, mapping wire numbers to constants.
 */
package app.capture;

import com.google.protobuf.Internal;

public enum ImageFormat implements Internal.EnumLite {
    PNG(0),
    JPEG(1),
    UNRECOGNIZED(-1);

    /**
     * Maps wire numbers back to constants; any number other than 0 or 1, including -1, yields null
     * rather than UNRECOGNIZED.
     */
    private static final Internal.EnumLiteMap<ImageFormat> converter = new Internal.EnumLiteMap<ImageFormat>() {
        @Override
        public ImageFormat findValueByNumber(int number) {
            switch (number) {
                case 0:
                    return PNG;
                case 1:
                    return JPEG;
                default:
                    return null;
            }
        }
    };
    private final int number;

    private ImageFormat(int i) {
        this.number = i;
    }

    @Override
    public final int getNumber() {
        // UNRECOGNIZED has no wire number, so asking for it throws instead of returning -1.
        if (this != UNRECOGNIZED) {
            return this.number;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
