/*
 * Turns a non-null file path into a SingleProcessCoordinator. The class offers only this static
 * factory.
 */
package datastore;

import androidx.datastore.core.InterProcessCoordinator;
import androidx.datastore.core.SingleProcessCoordinator;
import kotlin.jvm.internal.Intrinsics;

public abstract class DataStoreFiles {
    public static final InterProcessCoordinator create(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        return new SingleProcessCoordinator(filePath);
    }
}
