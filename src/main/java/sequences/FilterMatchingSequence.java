/*
 * Lazy filter over another sequence that keeps only items whose predicate result equals the
 * expected flag, so one class serves both keep-matching and drop-matching. Each iterator pulls
 * from a fresh iterator of the wrapped sequence and looks ahead at most one accepted item, holding
 * it until next hands it out.
 */
package sequences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

public final class FilterMatchingSequence implements Sequence {
    private final Sequence sequence;
    private final boolean expected;
    private final Function1 predicate;

    public FilterMatchingSequence(Sequence sequence, boolean expected, Function1 predicate) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(predicate, "predicate");
        this.sequence = sequence;
        this.expected = expected;
        this.predicate = predicate;
    }

    /**
     * Static accessors let the local iterator class read the private fields of its enclosing
     * sequence.
     */
    public static final Function1 getPredicate(FilterMatchingSequence instance) {
        return instance.predicate;
    }

    public static final boolean getExpected(FilterMatchingSequence instance) {
        return instance.expected;
    }

    public static final Sequence getSequence(FilterMatchingSequence instance) {
        return instance.sequence;
    }

    @Override
    public Iterator iterator() {
        final class FilterMatchingIterator implements Iterator, KMappedMarker {
            private Object nextItem;
            private final Iterator iterator;
            // -1: not computed yet, 0: no more items, 1: nextItem is ready
            private int state;

            FilterMatchingIterator() {
                iterator = FilterMatchingSequence.getSequence(FilterMatchingSequence.this).iterator();
                state = -1;
            }

            /**
             * Skips rejected items until one matches, and the predicate must return a Boolean
             * because its result is cast. With expected false and an isEven predicate, input 2, 3
             * stores 3.
             */
            private final void calcNext() {
                while (this.iterator.hasNext()) {
                    Object item = this.iterator.next();
                    if (((Boolean) FilterMatchingSequence.getPredicate(FilterMatchingSequence.this).invoke(item)).booleanValue() == FilterMatchingSequence.getExpected(FilterMatchingSequence.this)) {
                        this.nextItem = item;
                        this.state = 1;
                        return;
                    }
                }
                this.state = 0;
            }

            @Override
            public boolean hasNext() {
                // Repeated hasNext calls do no extra work once the state is computed.
                if (this.state == -1) {
                    calcNext();
                }
                return this.state == 1;
            }

            @Override
            public Object next() {
                if (this.state == -1) {
                    calcNext();
                }
                // Calling next past the end throws NoSuchElementException, as Iterator requires.
                if (this.state == 0) {
                    throw new NoSuchElementException();
                }
                // Clearing nextItem drops the reference, and state -1 makes the following call
                // search onward from the source.
                Object item = this.nextItem;
                this.nextItem = null;
                this.state = -1;
                return item;
            }

            @Override
            public void remove() {
                // Removal is refused; this iterator only reads.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new FilterMatchingIterator();
    }
}
