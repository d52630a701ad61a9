/*
 * Runs a two-argument suspending block at once under a given coroutine context. callUndispatched
 * installs that context's thread-context elements, invokes the block with a ContinuationWrapper
 * carrying the context, and then restores the previous elements. intercept wraps any collector
 * that is not a SafeFlowCollector in SafeCollector for the context.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ThreadContextKt;

public abstract class Undispatched {
    public static Object callUndispatched$default(CoroutineContext coroutineContext, Object value, Object oldState, Function2 block, Continuation continuation, int mask, Object marker) {
        Object callUndispatched;
        // Only mask bit 4 has an effect: it replaces oldState with the context's thread-context
        // elements, and other bits leave the arguments as given.
        if ((mask & 4) != 0) {
            oldState = ThreadContextKt.threadContextElements(coroutineContext);
        }
        callUndispatched = callUndispatched(coroutineContext, value, oldState, block, continuation);
        return callUndispatched;
    }

    public static final FlowCollector intercept(FlowCollector flowCollector, CoroutineContext coroutineContext) {
        FlowCollector wrapIfNeeded;
        wrapIfNeeded = wrapIfNeeded(flowCollector, coroutineContext);
        return wrapIfNeeded;
    }

    public static final Object callUndispatched(CoroutineContext coroutineContext, Object value, Object oldState, Function2 block, Continuation continuation) {
        Object invoke;
        // Installs the context's elements and keeps what was there before; the finally block puts
        // that back even if the block throws.
        Object updateThreadContext = ThreadContextKt.updateThreadContext(coroutineContext, oldState);
        try {
            Continuation continuationWrapper = new ContinuationWrapper(continuation, coroutineContext);
            invoke = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(value, continuationWrapper);
        } finally {
            ThreadContextKt.restoreThreadContext(coroutineContext, updateThreadContext);
        }
        // A suspension is reported to the debug probes against the caller's own continuation, not
        // against the wrapper.
        if (invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return invoke;
    }

    private static final FlowCollector wrapIfNeeded(FlowCollector flowCollector, CoroutineContext coroutineContext) {
        if (flowCollector instanceof SafeFlowCollector) {
            return flowCollector;
        }
        return new SafeCollector(flowCollector, coroutineContext);
    }
}
