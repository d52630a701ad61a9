/*
 * Boxes an int used as an unsigned 32-bit value. The instance methods forward data to static *Impl
 * helpers that also work on a bare int, and box is the one way to get an instance, since the
 * constructor is private; Companion holds no members.
 */
package unsigned;

import kotlin.UnsignedKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Wraps one int read as unsigned, from 0 to 4294967295. Equality and hash use the raw bits;
 * comparison goes through UnsignedKt.
 */
public final class UInt implements Comparable<UInt> {
    public static final Companion Companion = new Companion(null);
    private final int data;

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

    private UInt(int i) {
        this.data = i;
    }

    public int compareTo(UInt u) {
        int otherData = u.getData();
        // uintCompare orders by unsigned value: data -1 (4294967295) against 1 gives a positive
        // result, where a signed compare would give a negative one.
        return UnsignedKt.uintCompare(getData(), otherData);
    }

    public static final UInt box(int i) {
        return new UInt(i);
    }

    public static int constructorImpl(int i) {
        return i;
    }

    public static boolean equalsImpl(int i, Object obj) {
        if (!(obj instanceof UInt)) {
            return false;
        }
        // Raw-bit match against UInt only; a UByte or ULong with the same value is never equal.
        return i == ((UInt) obj).getData();
    }

    public static int hashCodeImpl(int i) {
        return Integer.hashCode(i);
    }

    public static String toStringImpl(int i) {
        // Widen to long to print the unsigned value
        return String.valueOf(i & 0xffffffffL);
    }

    public final int getData() {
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
