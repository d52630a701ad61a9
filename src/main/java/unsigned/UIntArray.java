/*
 * Wraps an int array as a read-only Collection of UInt without copying it. Static *_impl and *Impl
 * helpers hold the logic and take the bare array, and the instance methods pass storage through to
 * them; iteration and toArray box each int as a new UInt. Mutators from Collection throw
 * UnsupportedOperationException, while the static setImpl writes into an array directly.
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

public final class UIntArray implements Collection<UInt>, KMappedMarker {
    /**
     * The same array that box received and getStorage hands out; changes to it are visible through
     * every wrapper built on it.
     */
    private final int[] storage;

    private UIntArray(int[] storage) {
        this.storage = storage;
    }

    public int getSize() {
        return sizeImpl(this.storage);
    }

    public int size() {
        return getSize();
    }

    /**
     * Built from size() and the iterator, so the entries are UInt objects, not Integers.
     */
    public Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    @Override // java.util.Collection
    public Object[] toArray(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return CollectionToArray.toArray(this, array);
    }

    /**
     * An Integer never matches, even with equal bits; only UInt arguments reach the array scan.
     */
    public final boolean contains(Object obj) {
        if (!(obj instanceof UInt)) {
            return false;
        }
        return containsElement(((UInt) obj).getData());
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

    public String toString() {
        return toStringImpl(this.storage);
    }

    public final int[] getStorage() {
        return this.storage;
    }

    public static final void setImpl(int[] storage, int index, int value) {
        storage[index] = value;
    }

    /**
     * Gives the int as stored, signed: -1 here is 4294967295 as an unsigned value.
     */
    public static final int getImpl(int[] storage, int index) {
        return UInt.constructorImpl(storage[index]);
    }

    public static int sizeImpl(int[] storage) {
        return storage.length;
    }

    public static final UIntArray box(int[] storage) {
        return new UIntArray(storage);
    }

    /**
     * Returns a bare zero-filled int array rather than a UIntArray; wrap it with box to use it as
     * a Collection.
     */
    public static int[] ofSize(int size) {
        return constructor_impl(new int[size]);
    }

    public static int[] constructor_impl(int[] storage) {
        Intrinsics.checkNotNullParameter(storage, "storage");
        return storage;
    }

    public boolean add(UInt uInt) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public static boolean containsElement_impl(int[] storage, int i) {
        return ArraysKt.contains(storage, i);
    }

    public boolean containsElement(int i) {
        return containsElement_impl(this.storage, i);
    }

    public static boolean containsAll_impl(int[] storage, Collection<? extends Object> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Returns true for an empty elements collection, whatever storage holds.
        if (elements.isEmpty()) {
            return true;
        }
        for (Object element : elements) {
            // Fails on the first element that is not a UInt or is absent; each lookup scans
            // storage linearly.
            if (!(element instanceof UInt) || !ArraysKt.contains(storage, ((UInt) element).getData())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmptyImpl(int[] storage) {
        return storage.length == 0;
    }

    public static boolean equalsImpl(int[] storage, Object obj) {
        if (!(obj instanceof UIntArray)) {
            return false;
        }
        // areEqual ends in Object.equals for arrays, so equality means the same array instance;
        // two arrays with equal contents compare unequal.
        return Intrinsics.areEqual(storage, ((UIntArray) obj).getStorage());
    }

    public static int hashCodeImpl(int[] storage) {
        // Content hash, consistent with the identity-based equality above, since one array always
        // has one content.
        return Arrays.hashCode(storage);
    }

    public static Iterator<UInt> iterator_impl(int[] storage) {
        return new UIntArrayIterator(storage);
    }

    public Iterator<UInt> iterator() {
        return iterator_impl(this.storage);
    }

    public static String toStringImpl(int[] storage) {
        // Prints each int signed: storage {-1} gives "UIntArray(storage=[-1])", while
        // UInt.toString of -1 gives 4294967295.
        return "UIntArray(storage=" + Arrays.toString(storage) + ")";
    }

    public boolean remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public boolean addAll(Collection<? extends UInt> collection) {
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

    private static final class UIntArrayIterator implements Iterator<UInt>, KMappedMarker {
        private final int[] array;
        /**
         * Next position to read, starting at 0; hasNext turns false once it reaches the array
         * length.
         */
        private int index;

        public UIntArrayIterator(int[] array) {
            Intrinsics.checkNotNullParameter(array, "array");
            this.array = array;
        }

        @Override // java.util.Iterator
        public boolean hasNext() {
            return this.index < this.array.length;
        }

        @Override // java.util.Iterator
        public UInt next() {
            return UInt.box(nextInt());
        }

        public int nextInt() {
            if (this.index < this.array.length) {
                int[] values = this.array;
                int i = this.index;
                this.index = i + 1;
                return UInt.constructorImpl(values[i]);
            }
            // Reading past the end throws with the current index as the message, for example "2"
            // for a two-int array.
            throw new NoSuchElementException(String.valueOf(this.index));
        }

        @Override // java.util.Iterator
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
