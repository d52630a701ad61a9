/*
 * Messages for a store, with UpdateMessage as the one kind defined here. Construction goes through
 * the public constructor taking a DefaultConstructorMarker, which forwards to the private one.
 * Subclasses pass null for the marker.
 */
package datastore;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;

public abstract class StoreMessage {

    public static final class UpdateMessage extends StoreMessage {
        private final CoroutineContext callerContext;
        private final StoreState state;
        private final Function2 transform;
        /**
         * A CompletableDeferred can be completed by whoever handles the message and awaited by the
         * sender, linking the two sides of the update.
         */
        private final CompletableDeferred ack;

        /**
         * transform, ack and callerContext must be non-null. storeState may be null and is stored
         * as given.
         */
        public UpdateMessage(Function2 transform, CompletableDeferred ack, StoreState storeState, CoroutineContext callerContext) {
            super(null);
            Intrinsics.checkNotNullParameter(transform, "transform");
            Intrinsics.checkNotNullParameter(ack, "ack");
            Intrinsics.checkNotNullParameter(callerContext, "callerContext");
            this.transform = transform;
            this.ack = ack;
            this.state = storeState;
            this.callerContext = callerContext;
        }

        public final CompletableDeferred getAck() {
            return this.ack;
        }

        public final CoroutineContext getCallerContext() {
            return this.callerContext;
        }

        public StoreState getState() {
            return this.state;
        }

        public final Function2 getTransform() {
            return this.transform;
        }
    }

    public StoreMessage(DefaultConstructorMarker marker) {
        this();
    }

    private StoreMessage() {
    }
}
