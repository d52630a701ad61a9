/*
 * Helpers that turn a suspending block into an iterator or a reusable sequence through the Kotlin
 * library's builder.
 */
package sequences;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.Iterator;

abstract class SequenceBuildersKt {
    public static final Iterator buildIterator(Function2 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        // The library's builder iterator is both receiver and completion of the coroutine.
        return kotlin.sequences.SequencesKt.iterator(block);
    }

    public static Sequence buildSequence(final Function2 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        // Each iterator call builds a new builder iterator, so the block runs afresh on every
        // pass.
        return new Sequence() {
            @Override
            public Iterator iterator() {
                return buildIterator(block);
            }
        };
    }
}
