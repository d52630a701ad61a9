/*
 * Coroutine context that answers get, fold, plus and minusKey exactly as the wrapped context does,
 * while carrying a public cause throwable alongside.
 */
package app.flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedContext implements CoroutineContext {
    public final Throwable cause;
    private final CoroutineContext delegate;

    public FailedContext(Throwable cause, CoroutineContext delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.delegate.get(key);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Combining or removing keys returns the wrapped context's result, so the cause is not
        // carried into the new context.
        return this.delegate.plus(context);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.delegate.minusKey(key);
    }
}
