/*
 * Watches successive warning lists for a run of brightness warnings and posts the outcome to
 * LiveData. Three consecutive calls containing TOO_BRIGHT post false, and three containing
 * TOO_DARK post true. The run is cleared after posting, on a call with neither warning, and when
 * the warning switches.
 */
package app.feedback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanlazo.renbedex.core.UserAction;

import java.util.List;

public final class WarningTracker {
    private int consecutiveCount;
    private UserAction lastWarning;
    private final MutableLiveData result;
    public static final Companion Companion = new Companion(null);
    private static final int WARNING_THRESHOLD = 3;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public WarningTracker() {
        this.result = new MutableLiveData();
    }

    private final void reset() {
        this.consecutiveCount = 0;
        this.lastWarning = null;
    }

    public final LiveData getResult() {
        return this.result;
    }

    public final void onWarnings(List list) {
        Intrinsics.checkNotNullParameter(list, "warnings");
        UserAction.Document.TOO_BRIGHT too_bright = UserAction.Document.TOO_BRIGHT.INSTANCE;
        // TOO_BRIGHT is checked first, so a list holding both warnings counts only toward the
        // bright run.
        if (list.contains(too_bright)) {
            if (!Intrinsics.areEqual(too_bright, this.lastWarning)) {
                reset();
                this.lastWarning = too_bright;
            }
            int count = this.consecutiveCount + 1;
            this.consecutiveCount = count;
            if (count >= WARNING_THRESHOLD) {
                // postValue delivers on the main thread later, and several posts made before
                // delivery collapse to the latest value.
                this.result.postValue(Boolean.FALSE);
                reset();
                return;
            }
            return;
        }
        UserAction.Document.TOO_DARK too_dark = UserAction.Document.TOO_DARK.INSTANCE;
        if (!list.contains(too_dark)) {
            reset();
            return;
        }
        // Switching from bright to dark restarts the count at 1: the lists bright, dark, dark,
        // dark post true on the fourth call.
        if (!Intrinsics.areEqual(too_dark, this.lastWarning)) {
            reset();
            this.lastWarning = too_dark;
        }
        int count = this.consecutiveCount + 1;
        this.consecutiveCount = count;
        if (count >= WARNING_THRESHOLD) {
            this.result.postValue(Boolean.TRUE);
            reset();
        }
    }
}
