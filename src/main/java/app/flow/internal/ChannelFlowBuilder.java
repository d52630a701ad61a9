/*
 * Channel-based operator around an upstream flow. Collecting hands the collector directly to the
 * upstream flow. create builds a copy with a new context, capacity and overflow policy but the
 * same upstream.
 */
package app.flow.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;

public final class ChannelFlowBuilder extends ChannelFlowOperator {

    public ChannelFlowBuilder(Flow flow, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow, int mask, DefaultConstructorMarker marker) {
        // Each set bit in mask swaps an argument for its default: 2 gives EmptyCoroutineContext, 4
        // gives capacity -3, and 8 gives SUSPEND. For example, mask 6 keeps only the given
        // overflow policy.
        this(flow, (mask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext, (mask & 4) != 0 ? -3 : capacity, (mask & 8) != 0 ? BufferOverflow.SUSPEND : bufferOverflow);
    }

    @Override
    protected ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new ChannelFlowBuilder(this.flow, context, capacity, onBufferOverflow);
    }

    @Override
    protected Object flowCollect(FlowCollector collector, Continuation continuation) {
        Object collect = this.flow.collect(collector, continuation);
        // The suspended marker is passed up unchanged so the caller suspends too; any completed
        // result is reported as Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }

    public ChannelFlowBuilder(Flow flow, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow) {
        super(flow, coroutineContext, capacity, bufferOverflow);
    }
}
