/*
 * Builds androidx DataStoreImpl instances through the single INSTANCE. This file imports androidx
 * CorruptionHandler and DataStore by name, and those imports shadow the same-named interfaces in
 * this package, so create returns the androidx type.
 */
package datastore;

import androidx.datastore.core.CorruptionHandler;
import androidx.datastore.core.DataMigrationInitializer;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreImpl;
import androidx.datastore.core.Storage;
import androidx.datastore.core.handlers.NoOpCorruptionHandler;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class DataStoreFactory {
    public static final DataStoreFactory INSTANCE = new DataStoreFactory();

    private DataStoreFactory() {
    }

    public final DataStore create(Storage storage, ReplaceFileCorruptionHandler corruptionHandler, List migrations, CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(storage, "storage");
        Intrinsics.checkNotNullParameter(migrations, "migrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        // A null handler is allowed and becomes a NoOpCorruptionHandler. Storage, migrations and
        // scope must be non-null or the checks throw.
        CorruptionHandler handler = corruptionHandler == null ? new NoOpCorruptionHandler() : corruptionHandler;
        // All migrations are folded into one initializer, so the store always receives a
        // one-element initializer list, even when migrations is empty.
        return new DataStoreImpl(storage, CollectionsKt.listOf(DataMigrationInitializer.Companion.getInitializer(migrations)), handler, scope);
    }
}
