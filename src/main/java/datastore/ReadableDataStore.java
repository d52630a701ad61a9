package datastore;

import kotlin.coroutines.Continuation;

public interface ReadableDataStore extends DataSource {
    /**
     * A suspending read of the present value that may return the suspension marker.
     */
    public Object readCurrent(Continuation continuation);
}
