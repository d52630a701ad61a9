/*
 * Keeps TimedElements in a TreeSet ordered by their own comparison and trims the head after each
 * add, so that the span between the first and last timestamps fits the chosen KeepStrategy and
 * period. Trimming treats the first and last elements as the oldest and newest. Lookups build an
 * inclusive time window and return the element just before the first one inside it. Public methods
 * are synchronized on the buffer, so adds, trims and lookups do not interleave, and toList gives a
 * copy.
 */
package app.capture;

import android.util.Range;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class TimedElementBuffer {
    private final long period;
    private final KeepStrategy keepStrategy;
    /**
     * A TreeSet ignores an element that compares equal to one already held.
     */
    private final TreeSet elements = new TreeSet<TimedElement>();

    public TimedElementBuffer(long period, KeepStrategy keepStrategy) {
        super();
        Intrinsics.checkNotNullParameter(keepStrategy, "keepStrategy");
        this.period = period;
        this.keepStrategy = keepStrategy;
    }

    // Returns the element just before the first one whose timestamp lies in the range
    private TimedElement findPreviousInRange(Range range) {
        int index;
        synchronized (elements) {
            Iterator iterator = elements.iterator();
            index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                Object element = iterator.next();
                // Guards the counter against int overflow.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                if (range.contains(Long.valueOf(((TimedElement) element).getTimestamp()))) {
                    break;
                }
                index++;
            }
        }
        // A match at index 0, or no match, gives null because nothing precedes the window. With
        // timestamps 10, 20, 30 and 40 and range [25, 40], 30 matches at index 2 and 20 is
        // returned.
        if (index >= 1) {
            return ((TimedElement) CollectionsKt.elementAt(elements, index - 1));
        }
        return null;
    }

    private void trimToKeepStrategy(Collection collection) {
        switch (keepStrategy) {
            case NoMoreThenPeriod:
                // Drops the head while the span exceeds period, keeping at least one element:
                // period 100 with 0, 50, 120, 160 leaves 120, 160.
                while (collection.size() > 1 && ((TimedElement) CollectionsKt.last(collection)).getTimestamp() - ((TimedElement) CollectionsKt.first(collection)).getTimestamp() > period) {
                    collection.remove(CollectionsKt.first(collection));
                }
                break;
            case NoLessThenPeriod:
                if (collection.size() <= 2 || ((TimedElement) CollectionsKt.last(collection)).getTimestamp() - ((TimedElement) CollectionsKt.first(collection)).getTimestamp() <= period) {
                    break;
                }
                // Drops the head only while the rest would still span at least period, so coverage
                // never falls below it: period 100 with 0, 50, 120, 160 leaves 50, 120, 160.
                while (((TimedElement) CollectionsKt.last(collection)).getTimestamp() - ((TimedElement) CollectionsKt.elementAt(collection, 1)).getTimestamp() >= period) {
                    collection.remove(CollectionsKt.first(collection));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes the window of the given duration ending at the latest element and returns
     * the element just before the first one inside that window.
     */
    public final synchronized TimedElement findLatestWithin(long duration) {
        TimedElement element;
        // Throws NoSuchElementException when the buffer is empty.
        element = (TimedElement) elements.last();
        return findPreviousInRange(new Range<Long>(element.getTimestamp() - duration, element.getTimestamp()));
    }

    public final synchronized TimedElement findInRange(long timestamp, long duration) {
        // A negative duration puts the lower bound above the upper, which Range rejects.
        return findPreviousInRange(new Range<Long>(timestamp - duration, timestamp));
    }

    public final synchronized void clear() {
        elements.clear();
    }

    public final synchronized void add(TimedElement element) {
        Intrinsics.checkNotNullParameter(element, "element");
        elements.add(element);
        trimToKeepStrategy(elements);
    }

    public final synchronized List toList() {
        return CollectionsKt.toList(elements);
    }

    public enum KeepStrategy {
        /* Buffer is trimmed from its head but keeps covering NOT less than the period. */
        NoLessThenPeriod,
        /* Buffer is trimmed from its head to cover NOT more than the period. */
        NoMoreThenPeriod
    }
}
