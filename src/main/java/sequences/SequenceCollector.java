/*
 * Base for collectors that consume a sequence through suspending calls; subclasses supply
 * yieldValue and collectIterator.
 */
package sequences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public abstract class SequenceCollector {
    public abstract Object yieldValue(Object obj, Continuation continuation);

    public final Object collect(Sequence sequence, Continuation continuation) {
        Object result = collectIterator(sequence.iterator(), continuation);
        // The suspension marker is passed up unchanged so the caller suspends too; any other
        // result is replaced with Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public abstract Object collectIterator(Iterator it, Continuation continuation);
}
