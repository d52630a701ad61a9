/*
 * Lazy mapping over another sequence in which each element passes through the transformer only
 * when next asks for it. Count and order match the source, since every call forwards to a fresh
 * source iterator per pass.
 */
package sequences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class TransformingSequence implements Sequence {
    private final Sequence sequence;
    private final Function1 transformer;

    public TransformingSequence(Sequence sequence, Function1 transformer) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.sequence = sequence;
        this.transformer = transformer;
    }

    public static final Sequence getSequence(TransformingSequence instance) {
        return instance.sequence;
    }

    public static final Function1 getTransformer(TransformingSequence instance) {
        return instance.transformer;
    }

    @Override
    public Iterator iterator() {
        final class TransformingIterator implements Iterator, KMappedMarker {
            /**
             * Opened when the iterator is created, so each iterator call starts a separate pass
             * over the source.
             */
            private final Iterator iterator = TransformingSequence.getSequence(TransformingSequence.this).iterator();

            TransformingIterator() {
            }

            @Override
            public boolean hasNext() {
                // hasNext never calls the transformer, so checking ahead triggers none of its side
                // effects.
                return this.iterator.hasNext();
            }

            @Override
            public Object next() {
                // If the transformer throws, the source item has already been consumed.
                return TransformingSequence.getTransformer(TransformingSequence.this).invoke(this.iterator.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new TransformingIterator();
    }
}
