/*
 * Lazy sequence that yields the leading items of another sequence for as long as the predicate
 * holds. Each iterator opens its own iterator on the source and looks ahead one item, keeping it
 * until next returns it.
 */
package sequences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

public final class FilteringSequence implements Sequence {
    private final Sequence sequence;
    private final Function1 predicate;

    public FilteringSequence(Sequence sequence, Function1 predicate) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(predicate, "predicate");
        this.sequence = sequence;
        this.predicate = predicate;
    }

    /**
     * Static accessors give the local iterator class access to the private fields.
     */
    public static final Function1 getPredicate(FilteringSequence instance) {
        return instance.predicate;
    }

    public static final Sequence getSequence(FilteringSequence instance) {
        return instance.sequence;
    }

    @Override
    public Iterator iterator() {
        final class FilteringIterator implements Iterator, KMappedMarker {
            private Object nextItem;
            private final Iterator iterator;
            // -1: not computed yet, 0: no more items, 1: nextItem is ready
            private int state;

            FilteringIterator() {
                iterator = FilteringSequence.getSequence(FilteringSequence.this).iterator();
                state = -1;
            }

            // Ends the sequence at the first item that fails the predicate
            private final void calcNext() {
                // Only one source item is examined per call. With predicate x < 3 over 1, 2, 5, 1,
                // the items yielded are 1 and 2, and the trailing 1 is never read.
                if (this.iterator.hasNext()) {
                    Object item = this.iterator.next();
                    if (((Boolean) FilteringSequence.getPredicate(FilteringSequence.this).invoke(item)).booleanValue()) {
                        this.state = 1;
                        this.nextItem = item;
                        return;
                    }
                }
                // Once state is 0 it never returns to -1, so the sequence stays ended even if the
                // source has more items.
                this.state = 0;
            }

            @Override
            public boolean hasNext() {
                // The first call may consume one source item; later calls reuse the stored state.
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
                if (this.state == 0) {
                    throw new NoSuchElementException();
                }
                // Hands out the stored item and resets to -1 so the next request reads one more
                // source item.
                Object item = this.nextItem;
                this.nextItem = null;
                this.state = -1;
                return item;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new FilteringIterator();
    }
}
