/*
 * Store state recording a failed read: the non-null throwable plus a caller-supplied int value
 * passed up to StoreState.
 */
package datastore;

import kotlin.jvm.internal.Intrinsics;

public final class ReadFailedState extends StoreState {
    private final Throwable readException;

    public ReadFailedState(Throwable readException, int value) {
        super(value, null);
        Intrinsics.checkNotNullParameter(readException, "readException");
        this.readException = readException;
    }

    public final Throwable getReadException() {
        return this.readException;
    }
}
