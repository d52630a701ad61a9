package datastore;

import handlers.CustomCorruptionHandler;
import handlers.DefaultCorruptionHandler;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class DataStoreFactory {
    public static final DataStoreFactory INSTANCE = new DataStoreFactory();

    private DataStoreFactory() {
    }

    public final DataStore create(Storage storage, CustomCorruptionHandler corruptionHandler, List migrations, CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(storage, "storage");
        Intrinsics.checkNotNullParameter(migrations, "migrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        // Without a supplied handler, corruption goes to the default handler.
        CorruptionHandler handler = corruptionHandler == null ? new DefaultCorruptionHandler() : corruptionHandler;
        // The mapped migrations become the single element of the list passed on, not one element
        // each.
        return new DataStoreImpl(storage, CollectionsKt.listOf(RequestEvent.INSTANCE.map(migrations)), handler, scope);
    }
}
