package unsigned;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps one short read as an unsigned value from 0 to 65535. Equality and hash use the raw short,
 * while ordering and text use the unsigned reading.
 */
public final class UShort implements Comparable<UShort> {
    public static final Companion Companion = new Companion(null);
    private final short data;

    public String toString() {
        return toStringImpl(this.data);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return hashCodeImpl(this.data);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        return equalsImpl(this.data, obj);
    }

    private UShort(short b) {
        this.data = b;
    }

    /**
     * Masking first puts the short -32768 (unsigned 32768) above 32767 instead of below it.
     */
    public int compareTo(UShort other) {
        short otherData = other.getData();
        // Compare as unsigned values
        return Intrinsics.compare(getData() & 0xffff, otherData & 0xffff);
    }

    public static final UShort box(short b) {
        return new UShort(b);
    }

    public static short constructorImpl(short b) {
        return b;
    }

    public static boolean equalsImpl(short b, Object obj) {
        if (!(obj instanceof UShort)) {
            return false;
        }
        return b == ((UShort) obj).getData();
    }

    public static int hashCodeImpl(short b) {
        return Short.hashCode(b);
    }

    /**
     * For example, the short -1 masks to 65535 and prints as "65535".
     */
    public static String toStringImpl(short b) {
        return String.valueOf(b & 0xffff);
    }

    public final short getData() {
        return this.data;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
