/*
 * Flow that can merge new context, capacity and overflow settings into itself through fuse.
 */
package app.flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface FusibleFlow extends Flow {

    abstract class DefaultImpls {
        public static Flow fuse$default(FusibleFlow fusibleFlow, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow, int mask, Object marker) {
            // A non-null marker is refused. Otherwise each set mask bit restores a default: 1
            // gives EmptyCoroutineContext, 2 gives capacity -3, and 4 gives SUSPEND. For example,
            // mask 5 keeps only the given capacity.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            }
            if ((mask & 1) != 0) {
                coroutineContext = EmptyCoroutineContext.INSTANCE;
            }
            if ((mask & 2) != 0) {
                capacity = -3;
            }
            if ((mask & 4) != 0) {
                bufferOverflow = BufferOverflow.SUSPEND;
            }
            return fusibleFlow.fuse(coroutineContext, capacity, bufferOverflow);
        }
    }

    Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}
