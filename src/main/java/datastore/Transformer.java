/*
 * Applies a transform function, suspending through the trailing Continuation and returning its
 * result as Object.
 */
package datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface Transformer {
    public Object transform(Function2 transform, Continuation continuation);
}
