/*
 * Shared sequence with no elements; the private constructor keeps INSTANCE the only one, and every
 * iterator is the library's empty iterator.
 */
package sequences;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.Sequence;

import java.util.Iterator;

final class EmptySequence implements Sequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    private EmptySequence() {}

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
