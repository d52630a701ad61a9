/*
 * A readable store that can also replace its value through the suspending update.
 */
package datastore;

import kotlin.coroutines.Continuation;

public interface DataWriter extends ReadableDataStore {
    public Object update(Object newValue, Continuation continuation);
}
