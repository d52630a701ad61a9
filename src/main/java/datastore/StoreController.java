/*
 * Closeable owner of a store that hands out its connection, runs message blocks through
 * sendMessage, and applies transforms through transformData.
 */
package datastore;

import androidx.datastore.core.Closeable;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface StoreController extends Closeable {
    public DataStoreConnection getConnection();

    public Object sendMessage(Function3 block, Continuation continuation);

    public Object transformData(Function2 transform, Continuation continuation);
}
