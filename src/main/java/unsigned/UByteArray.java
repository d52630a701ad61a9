/*
 * Presents a byte array as a read-only Collection of UByte. The wrapper holds the array it was
 * boxed with, not a copy; instance methods forward storage to static *_impl and *Impl helpers that
 * also run on a bare array, and iteration boxes each byte into a new UByte. Every mutating
 * Collection method throws UnsupportedOperationException, though setImpl still writes straight
 * into an array.
 */
package unsigned;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class UByteArray implements Collection<UByte>, KMappedMarker {
    /**
     * Also handed out by getStorage, so writes made through setImpl on that array show through
     * this wrapper.
     */
    private final byte[] storage;

    private UByteArray(byte[] storage) {
        this.storage = storage;
    }

    public int getSize() {
        return sizeImpl(this.storage);
    }

    public int size() {
        return getSize();
    }

    /**
     * Only UByte arguments can match; a Byte or Integer of the same value returns false.
     */
    public final boolean contains(Object obj) {
        if (!(obj instanceof UByte)) {
            return false;
        }
        return containsElement(((UByte) obj).getData());
    }

    @Override // java.util.Collection
    public boolean containsAll(Collection<? extends Object> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return containsAll_impl(this.storage, elements);
    }

    public boolean isEmpty() {
        return isEmptyImpl(this.storage);
    }

    public boolean equals(Object obj) {
        return equalsImpl(this.storage, obj);
    }

    public int hashCode() {
        return hashCodeImpl(this.storage);
    }

    @Override // java.util.Collection
    public Object[] toArray() {
        // CollectionToArray walks size() and the iterator, so the result holds new UByte objects,
        // not bytes.
        return CollectionToArray.toArray(this);
    }

    @Override // java.util.Collection
    public Object[] toArray(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return CollectionToArray.toArray(this, array);
    }

    public String toString() {
        return toStringImpl(this.storage);
    }

    public final byte[] getStorage() {
        return this.storage;
    }

    public static final void setImpl(byte[] storage, int index, byte value) {
        storage[index] = value;
    }

    /**
     * Returns the raw signed byte; mask it with 0xff for its unsigned value, so a stored -1 is
     * 255.
     */
    public static final byte getImpl(byte[] storage, int index) {
        return UByte.constructorImpl(storage[index]);
    }

    public static int sizeImpl(byte[] storage) {
        return storage.length;
    }

    public static final UByteArray box(byte[] storage) {
        return new UByteArray(storage);
    }

    /**
     * Returns a zero-filled array, not a wrapper; pass it to box for a Collection view. A negative
     * size throws NegativeArraySizeException.
     */
    public static byte[] ofSize(int size) {
        return constructor_impl(new byte[size]);
    }

    public static byte[] constructor_impl(byte[] storage) {
        // A null storage throws here, before any wrapper is built.
        Intrinsics.checkNotNullParameter(storage, "storage");
        return storage;
    }

    public boolean add(UByte uByte) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public static boolean containsElement_impl(byte[] storage, byte b) {
        return ArraysKt.contains(storage, b);
    }

    public boolean containsElement(byte b) {
        return containsElement_impl(this.storage, b);
    }

    public static boolean containsAll_impl(byte[] storage, Collection<? extends Object> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // An empty elements collection counts as contained, even in an empty array.
        if (elements.isEmpty()) {
            return true;
        }
        for (Object element : elements) {
            // The first element that is not a UByte or is absent makes the result false; each
            // lookup scans storage linearly.
            if (!(element instanceof UByte) || !ArraysKt.contains(storage, ((UByte) element).getData())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmptyImpl(byte[] storage) {
        return storage.length == 0;
    }

    public static boolean equalsImpl(byte[] storage, Object obj) {
        if (!(obj instanceof UByteArray)) {
            return false;
        }
        // Intrinsics.areEqual on two arrays ends in Object.equals, so wrappers are equal only when
        // they share one array instance; equal contents in separate arrays do not match.
        return Intrinsics.areEqual(storage, ((UByteArray) obj).getStorage());
    }

    public static int hashCodeImpl(byte[] storage) {
        // Hashes contents, so wrappers equal under the rule above always hash alike.
        return Arrays.hashCode(storage);
    }

    public static Iterator<UByte> iterator_impl(byte[] storage) {
        return new UByteArrayIterator(storage);
    }

    public Iterator<UByte> iterator() {
        return iterator_impl(this.storage);
    }

    public static String toStringImpl(byte[] storage) {
        // Prints signed values: a stored 0xFF shows as -1 here, while UByte.toString shows 255.
        return "UByteArray(storage=" + Arrays.toString(storage) + ")";
    }

    public boolean remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public boolean addAll(Collection<? extends UByte> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public boolean removeAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public boolean retainAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    private static final class UByteArrayIterator implements Iterator<UByte>, KMappedMarker {
        private final byte[] array;
        /**
         * Starts at 0 and only moves forward; the live array is read, so writes made during
         * iteration are seen.
         */
        private int index;

        public UByteArrayIterator(byte[] array) {
            Intrinsics.checkNotNullParameter(array, "array");
            this.array = array;
        }

        @Override // java.util.Iterator
        public boolean hasNext() {
            return this.index < this.array.length;
        }

        @Override // java.util.Iterator
        public UByte next() {
            return UByte.box(nextByte());
        }

        public byte nextByte() {
            if (this.index < this.array.length) {
                byte[] values = this.array;
                int i = this.index;
                this.index = i + 1;
                return UByte.constructorImpl(values[i]);
            }
            // Past the end, the message is the index reached, for example "3" for a three-byte
            // array.
            throw new NoSuchElementException(String.valueOf(this.index));
        }

        @Override // java.util.Iterator
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
