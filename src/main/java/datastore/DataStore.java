/*
 * Store contract: updateData applies a transform, and getData exposes the stored value as a Flow.
 */
package datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface DataStore {
    public Object updateData(Function2 transform, Continuation continuation);

    public Flow getData();
}
