/*
 * Connection operations over a store: transform-based updates, one-shot reads of the data or its
 * state, block-based edits, and a Flow of the data. Each suspending call takes a trailing
 * Continuation.
 */
package datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface DataStoreConnection {
    public Object updateData(Function2 transform, Continuation continuation);

    public Object readData(Continuation continuation);

    public Object edit(Function1 block, Continuation continuation);

    public Object readState(Continuation continuation);

    public Flow getDataFlow();
}
