package camera.capabilities;

import video.RecordingEvent;

import runtime.ConstructorMarker;
import runtime.Preconditions;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import callback.Consumer;

/**
 * Passes recording events to onEvent until deactivate is called. After that, events are logged and
 * dropped.
 */
public final class VideoRecEventsConsumer implements Consumer {
    
    private final Function1 onEvent;
    private boolean active;
    
    private final static Defaults Companion = new Defaults((ConstructorMarker) null);

    public VideoRecEventsConsumer(Function1 onEvent) {
        Preconditions.checkNotNullParameter(onEvent, "onEvent");
        this.onEvent = onEvent;
        this.active = true;
    }

    /**
     * One-way: nothing sets active back to true.
     */
    public final void deactivate() {
        this.active = false;
    }

    @Override
    public void accept(Object obj) {
        // Objects that are not a RecordingEvent fail the cast with ClassCastException. A null
        // passes the cast and is ignored.
        handleEvent((RecordingEvent) obj);
    }

    public void handleEvent(RecordingEvent event) {
        // Null events are dropped silently, even while active.
        if (event != null) {
            if (this.active) {
                this.onEvent.invoke(event);
            } else {
                Log.w("VideoRecEventsConsumer", "Observer is inactive. Ignoring event: " + event);
            }
        }
    }

    private static final class Defaults {
        private Defaults() {
        }

        public Defaults(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
