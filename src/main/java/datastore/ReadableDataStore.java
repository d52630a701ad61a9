/*
 * Closeable store whose current value is read through the suspending readCurrent.
 */
package datastore;

import androidx.datastore.core.Closeable;
import kotlin.coroutines.Continuation;

public interface ReadableDataStore extends Closeable {
    public Object readCurrent(Continuation continuation);
}
