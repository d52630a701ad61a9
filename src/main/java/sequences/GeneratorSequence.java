package sequences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields the initial value, then each next value computed from the previous one, until one is
 * null. Each iterator() call starts again from the initial value.
 */
final class GeneratorSequence implements Sequence {
    private final Function0 getInitialValue;
    private final Function1 getNextValue;

    GeneratorSequence(Function0 getInitialValue, Function1 getNextValue) {
        Intrinsics.checkNotNullParameter(getInitialValue, "getInitialValue");
        Intrinsics.checkNotNullParameter(getNextValue, "getNextValue");
        this.getInitialValue = getInitialValue;
        this.getNextValue = getNextValue;
    }

    @Override
    public Iterator iterator() {
        final class GeneratorIterator implements Iterator, KMappedMarker {
            private Object nextItem;
            // -2: initial value not computed yet, -1: next value not computed yet, 0: done, 1: ready
            private int nextState = -2;

            private void calcNext() {
                this.nextItem = this.nextState == -2 ? getInitialValue.invoke() : getNextValue.invoke(this.nextItem);
                this.nextState = this.nextItem == null ? 0 : 1;
            }

            @Override
            public boolean hasNext() {
                if (this.nextState < 0) {
                    calcNext();
                }
                return this.nextState == 1;
            }

            @Override
            public Object next() {
                if (this.nextState < 0) {
                    calcNext();
                }
                if (this.nextState == 0) {
                    throw new NoSuchElementException();
                }
                Object result = this.nextItem;
                // The item is kept: the next value is computed from it.
                this.nextState = -1;
                return result;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new GeneratorIterator();
    }
}
