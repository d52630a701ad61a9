/*
 * Terminal store state carrying the non-null throwable that ended the store. Its int value is
 * fixed at Integer.MAX_VALUE, the largest int.
 */
package datastore;

import kotlin.jvm.internal.Intrinsics;

public final class FinalState extends StoreState {
    private final Throwable finalException;

    public FinalState(Throwable finalException) {
        super(Integer.MAX_VALUE, null);
        Intrinsics.checkNotNullParameter(finalException, "finalException");
        this.finalException = finalException;
    }

    public final Throwable getFinalException() {
        return this.finalException;
    }
}
