/*
 * Boxes a long used as an unsigned 64-bit value, with static *Impl helpers that take the raw long
 * and instance methods that forward data to them; the private constructor leaves box as the only
 * way to build one.
 */
package unsigned;

import kotlin.UnsignedKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Wraps one long read as unsigned. Equality and hash use the raw 64 bits; comparison and text go
 * through UnsignedKt.
 */
public final class ULong implements Comparable<ULong> {
    public static final Companion Companion = new Companion(null);
    private final long data;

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

    private ULong(long j) {
        this.data = j;
    }

    public int compareTo(ULong u) {
        long otherData = u.getData();
        // For example, data -1 is 18446744073709551615 unsigned, so it compares above 1.
        return UnsignedKt.ulongCompare(getData(), otherData);
    }

    public static final ULong box(long l) {
        return new ULong(l);
    }

    public static long constructorImpl(long l) {
        return l;
    }

    public static boolean equalsImpl(long l, Object obj) {
        if (!(obj instanceof ULong)) {
            return false;
        }
        // Matches only another ULong with identical bits, so UInt.box(5) is not equal to
        // ULong.box(5).
        return l == ((ULong) obj).getData();
    }

    public static int hashCodeImpl(long l) {
        return Long.hashCode(l);
    }

    public static String toStringImpl(long l) {
        // Radix 10: -1L prints as "18446744073709551615".
        return UnsignedKt.ulongToString(l, 10);
    }

    public final long getData() {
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
