package app.capture;

public enum ScreenOrientation {
    UNSPECIFIED_ORIENTATION(0),
    PORTRAIT(1),
    LANDSCAPE(2),
    SENSORS_BASED(3),
    UNRECOGNIZED(-1);
    
    private static final com.google.protobuf.s_2.a_2 valueMap = new com.google.protobuf.s_2.a_2() {
    };
    private final int number;

    ScreenOrientation(int number) {
        this.number = number;
    }

    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.number;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
