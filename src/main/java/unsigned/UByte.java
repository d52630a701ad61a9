/*
 * Boxes a byte treated as unsigned, 0 to 255. Static *Impl methods work on the raw byte and the
 * instance methods pass this.data to them; box is the only way to make an instance, since the
 * constructor is private.
 */
package unsigned;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UByte implements Comparable<UByte> {
    public static final Companion Companion = new Companion(null);
    private final byte data;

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

    private UByte(byte b) {
        this.data = b;
    }

    public int compareTo(UByte other) {
        // Masking maps byte -1 to 255, so it sorts above byte 1 rather than below it.
        byte otherData = other.getData();
        // Compare as unsigned values
        return Intrinsics.compare(getData() & 0xff, otherData & 0xff);
    }

    public static final UByte box(byte b) {
        return new UByte(b);
    }

    public static byte constructorImpl(byte b) {
        return b;
    }

    /**
     * Matches only another UByte with the same raw byte.
     */
    public static boolean equalsImpl(byte b, Object obj) {
        if (!(obj instanceof UByte)) {
            return false;
        }
        return b == ((UByte) obj).getData();
    }

    public static int hashCodeImpl(byte b) {
        return Byte.hashCode(b);
    }

    /**
     * Example: byte -128 masks to 128 and prints "128".
     */
    public static String toStringImpl(byte b) {
        return String.valueOf(b & 0xff);
    }

    public final byte getData() {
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
