/*
 * Contract for reacting to a corrupted stored value, in the Java shape of a Kotlin suspend
 * function.
 */
package datastore;

import androidx.datastore.core.CorruptionException;
import kotlin.coroutines.Continuation;

public interface CorruptionHandler {
    public Object handle(CorruptionException ex, Continuation continuation);
}
