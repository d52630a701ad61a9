/*
 * Swallows an AbortFlowException only when its owner is this very collector, compared by identity;
 * one owned by any other collector is rethrown.
 */
package app.flow.internal;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public abstract class AbortFlowGuard {
    public static final void rethrowIfForeign(AbortFlowException abortFlowException, FlowCollector flowCollector) {
        if (abortFlowException.owner != flowCollector) {
            throw abortFlowException;
        }
    }
}
