/*
 * Singleton continuation with the empty coroutine context whose resumeWith discards every result,
 * success or failure. The private constructor keeps instance the only one.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation<Object> {
    private static final CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;

    public static final EmptyContinuation instance = new EmptyContinuation();

    private EmptyContinuation() {
    }

    @Override // kotlin.coroutines.Continuation
    public CoroutineContext getContext() {
        return emptyContext;
    }

    @Override // kotlin.coroutines.Continuation
    public void resumeWith(Object result) {
    }
}
