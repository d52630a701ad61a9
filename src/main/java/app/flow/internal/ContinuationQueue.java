/*
 * Declares membership checks and the continuations waiting on an element.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;

public abstract class ContinuationQueue {
    public abstract boolean contains(Object element);

    public abstract Continuation[] getWaiters(Object element);
}
