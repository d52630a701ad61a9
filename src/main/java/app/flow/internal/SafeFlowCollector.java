/*
 * Collector that emits each value by sending it into a channel, so emitting suspends whenever the
 * send does.
 */
package app.flow.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

public final class SafeFlowCollector implements FlowCollector {
    private final SendChannel channel;

    public SafeFlowCollector(SendChannel channel) {
        this.channel = channel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object value, Continuation continuation) {
        Object emit = this.channel.send(value, continuation);
        // The suspended marker is returned as is so the caller suspends; a completed send becomes
        // Unit.
        if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return emit;
        }
        return Unit.INSTANCE;
    }
}
