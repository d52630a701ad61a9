package sequences;

import functions.SuspendBlock;
import internal.Preconditions;
import intrinsics.CoroutineIntrinsics;

import java.util.Iterator;

abstract class SequenceBuildersKt {
    public static final Iterator buildIterator(SuspendBlock block) {
        Preconditions.checkNotNullParameter(block, "block");
        SequenceBuilderIterator iterator = new SequenceBuilderIterator();
        // The same iterator object is both receiver and completion of the coroutine.
        iterator.setNextStep(CoroutineIntrinsics.createCoroutine(block, iterator, iterator));
        return iterator;
    }

    /**
     * Each iterator() call builds a new iterator, so the block runs again for every iteration.
     */
    public static Sequence buildSequence(final SuspendBlock block) {
        Preconditions.checkNotNullParameter(block, "block");
        return new Sequence() {
            @Override
            public Iterator iterator() {
                return buildIterator(block);
            }
        };
    }
}
