/*
 * Continuation that reports a chosen coroutine context while sending results to the wrapped
 * continuation. It exposes that continuation as its caller frame, so stack walking continues
 * through it.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

final class ContinuationWrapper implements Continuation<Object>, CoroutineStackFrame {
    private final Continuation<Object> delegate;
    private final CoroutineContext context;

    public ContinuationWrapper(Continuation<Object> continuation, CoroutineContext coroutineContext) {
        this.delegate = continuation;
        this.context = coroutineContext;
    }

    @Override // kotlin.coroutines.jvm.internal.CoroutineStackFrame
    public CoroutineStackFrame getCallerFrame() {
        Continuation<Object> continuation = this.delegate;
        // A continuation can be linked only if it is also a stack frame; otherwise the chain ends
        // here with null.
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    // This frame has no stack trace element of its own.
    @Override // kotlin.coroutines.jvm.internal.CoroutineStackFrame
    public StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override // kotlin.coroutines.Continuation
    public CoroutineContext getContext() {
        return this.context;
    }

    @Override // kotlin.coroutines.Continuation
    public void resumeWith(Object result) {
        // Results go straight to the wrapped continuation; the substituted context changes only
        // what getContext reports.
        this.delegate.resumeWith(result);
    }
}
