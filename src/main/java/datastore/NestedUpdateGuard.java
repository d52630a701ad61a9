/*
 * Coroutine-context element that records which DataStoreImpl an update runs for, linked through
 * parent to the guard of any enclosing update. getKey always returns the one Key.INSTANCE, so a
 * context holds at most one guard. A nested guard must therefore be built with the current guard
 * as its parent to keep the chain. checkNotNested walks that chain to reject an update on a store
 * that an outer update already holds.
 */
package datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreImpl;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NestedUpdateGuard implements CoroutineContext.Element {
    public static final Companion COMPANION = new Companion(null);
    private static final String NESTED_UPDATE_MESSAGE = "Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.";
    private final DataStoreImpl instance;
    private final NestedUpdateGuard parent;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Singleton key shared by every guard, so adding a new guard to a context replaces the
         * earlier one under the same key.
         */
        public static final class Key implements CoroutineContext.Key {
            public static final Key INSTANCE = new Key();

            private Key() {
            }
        }
    }

    /**
     * get, fold, plus and minusKey defer to Kotlin's standard single-element behaviour, keyed on
     * getKey.
     */
    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    public NestedUpdateGuard(NestedUpdateGuard parent, DataStoreImpl instance) {
        Intrinsics.checkNotNullParameter(instance, "instance");
        this.parent = parent;
        this.instance = instance;
    }

    // Walks up the chain of enclosing updates and fails if the candidate is already being updated.
    public final void checkNotNested(DataStore candidate) {
        Intrinsics.checkNotNullParameter(candidate, "candidate");
        // Comparison is by reference. With chain s2 -> s1 and candidate s1, the check passes at s2
        // and then throws at the parent holding s1. A distinct store that is merely equal is not
        // caught. The candidate is the androidx DataStore type because of the import.
        if (this.instance == candidate) {
            throw new IllegalStateException(NESTED_UPDATE_MESSAGE.toString());
        }
        NestedUpdateGuard nestedUpdateGuard = this.parent;
        if (nestedUpdateGuard != null) {
            nestedUpdateGuard.checkNotNested(candidate);
        }
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return Companion.Key.INSTANCE;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
