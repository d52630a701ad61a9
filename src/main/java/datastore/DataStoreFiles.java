package datastore;

import kotlin.jvm.internal.Intrinsics;

public abstract class DataStoreFiles {
    public static final DataStoreConnection create(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        // Each call builds a new connection, even for a repeated path.
        return new FileDataStoreConnection(filePath);
    }
}
