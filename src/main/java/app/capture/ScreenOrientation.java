/*
 * Protocol buffer enum for screen orientation. Each constant carries its wire number, and
 * UNRECOGNIZED stands for any number this code does not know.
 */
package app.capture;

public enum ScreenOrientation implements com.google.protobuf.Internal.EnumLite {
    UNSPECIFIED_ORIENTATION(0),
    PORTRAIT(1),
    LANDSCAPE(2),
    SENSORS_BASED(3),
    UNRECOGNIZED(-1);
    
    private static final com.google.protobuf.Internal.EnumLiteMap valueMap = new com.google.protobuf.Internal.EnumLiteMap() {
        @Override
        public ScreenOrientation findValueByNumber(int number) {
            // A linear search that skips UNRECOGNIZED. For example, 2 finds LANDSCAPE, while -1 or
            // 7 return null.
            for (ScreenOrientation value : values()) {
                if (value != UNRECOGNIZED && value.number == number) {
                    return value;
                }
            }
            return null;
        }
    };
    private final int number;

    ScreenOrientation(int number) {
        this.number = number;
    }

    public final int getNumber() {
        // UNRECOGNIZED has no wire number, so asking for one throws.
        if (this != UNRECOGNIZED) {
            return this.number;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
