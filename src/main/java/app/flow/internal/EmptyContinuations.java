/*
 * One shared zero-length continuation array, reused instead of allocating.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;

public abstract class EmptyContinuations {
    public static final Continuation[] EMPTY = new Continuation[0];
}
