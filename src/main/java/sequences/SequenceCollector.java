package sequences;

import core.Unit;
import coroutines.Continuation;
import intrinsics.CoroutineIntrinsics;

import java.util.Iterator;

public abstract class SequenceCollector {
    public abstract Object yieldValue(Object obj, Continuation continuation);

    /**
     * Returns the suspended marker unchanged so the caller suspends too; otherwise the iterator
     * result is discarded and Unit is returned.
     */
    public final Object collect(Sequence sequence, Continuation continuation) {
        Object result = collectIterator(sequence.iterator(), continuation);
        if (result == CoroutineIntrinsics.getSuspendedMarker()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public abstract Object collectIterator(Iterator it, Continuation continuation);
}
