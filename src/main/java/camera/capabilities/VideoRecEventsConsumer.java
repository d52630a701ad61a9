/*
 * Adapts a callback into an androidx Consumer for CameraX VideoRecordEvent updates. While active,
 * each non-null event goes to onEvent; after deactivate the event is logged as a warning and
 * dropped. The flag starts true and nothing here sets it back, so deactivation is one-way.
 */
package camera.capabilities;

import androidx.camera.video.VideoRecordEvent;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import kotlin.jvm.functions.Function1;

import androidx.core.util.Consumer;
public final class VideoRecEventsConsumer implements Consumer {
    
    private final Function1 onEvent;
    private boolean active;
    
    private final static Defaults Companion = new Defaults((DefaultConstructorMarker) null);

    public VideoRecEventsConsumer(Function1 onEvent) {
        Intrinsics.checkNotNullParameter(onEvent, "onEvent");
        this.onEvent = onEvent;
        this.active = true;
    }

    /**
     * Call once the owner no longer wants callbacks; events delivered afterwards are logged, not
     * forwarded.
     */
    public final void deactivate() {
        this.active = false;
    }

    @Override
    public void accept(Object obj) {
        // Objects that are not a VideoRecordEvent fail the cast with ClassCastException. A null
        // passes the cast and is ignored.
        handleEvent((VideoRecordEvent) obj);
    }

    /**
     * Can also be called directly; a null event is ignored without logging.
     */
    public void handleEvent(VideoRecordEvent event) {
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

        public Defaults(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
