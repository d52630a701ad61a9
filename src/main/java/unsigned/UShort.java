package unsigned;

/**
 * Wraps one short read as an unsigned value from 0 to 65535.
 */
public final class UShort {
    private final short data;

    private UShort(short b) {
        this.data = b;
    }

    public static final UShort box(short b) {
        return new UShort(b);
    }

    public static short constructorImpl(short b) {
        return b;
    }

    public final short getData() {
        return this.data;
    }
}
