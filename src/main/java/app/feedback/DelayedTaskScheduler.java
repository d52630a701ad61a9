/*
 * Schedules runnables on a Handler's looper, the main looper by default, and supports pausing,
 * resuming, cancelling and querying the time left. State lives in the pending map, keyed by the
 * runnable's hashCode, whose ScheduledEntry holds a start time read from the injected clock and a
 * delay. Each entry is also the Handler token of its post, so removeCallbacksAndMessages(entry)
 * drops only that post. postDelayed wraps the runnable so its map entry is dropped after it runs.
 * The map is a plain HashMap with no locking.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;

public final class DelayedTaskScheduler {
    private final Function0 currentTime;
    private final Handler handler;
    private final HashMap pending;

    public DelayedTaskScheduler() {
        this(Looper.getMainLooper(), CurrentTimeProvider.INSTANCE);
    }

    /**
     * The clock must count in milliseconds, because its readings are subtracted from delays that
     * are also handed to the Handler as milliseconds.
     */
    public DelayedTaskScheduler(Looper looper, Function0 currentTime) {
        Intrinsics.checkNotNullParameter(looper, "looper");
        Intrinsics.checkNotNullParameter(currentTime, "currentTime");
        this.currentTime = currentTime;
        this.handler = new Handler(looper);
        this.pending = new HashMap();
    }

    private static final void runAndRemove$lambda$0(Runnable runnable, DelayedTaskScheduler delayedTaskScheduler) {
        Intrinsics.checkNotNullParameter(runnable, "$runnable");
        Intrinsics.checkNotNullParameter(delayedTaskScheduler, "this$0");
        Object entry = delayedTaskScheduler.pending.get(Integer.valueOf(runnable.hashCode()));
        runnable.run();
        // The entry is removed after run returns, unless run posted the runnable again. It still
        // counts as pending while running, and it stays if run throws.
        if (delayedTaskScheduler.pending.get(Integer.valueOf(runnable.hashCode())) == entry) {
            delayedTaskScheduler.pending.remove(Integer.valueOf(runnable.hashCode()));
        }
    }

    /**
     * A new lambda is made on each call, so a post is found again through its entry token, never
     * through the wrapper.
     */
    private final Runnable wrapTask(final Runnable runnable) {
        return () -> runAndRemove$lambda$0(runnable, this);
    }

    /**
     * Does nothing for a runnable with no entry. For a paused runnable it only drops the entry,
     * since pause already removed its post.
     */
    public final void cancel(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        ScheduledEntry entry = (ScheduledEntry) this.pending.get(Integer.valueOf(runnable.hashCode()));
        if (entry != null) {
            this.handler.removeCallbacksAndMessages(entry);
            this.pending.remove(Integer.valueOf(runnable.hashCode()));
        }
    }

    /**
     * A null token clears every callback and message on this Handler, which is created privately
     * by this scheduler.
     */
    public final void cancelAll() {
        this.pending.clear();
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * For a running entry this returns the delay minus the elapsed time: started at 1000 with
     * delay 5000 and read at 3000, it gives 3000. The result can reach zero or below once the due
     * time has passed while the entry is still in the map. A paused entry returns the remainder
     * stored by pause, and an unknown runnable returns 0.
     */
    public final long getRemainingTime(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        if (isPending(runnable)) {
            ScheduledEntry entry = (ScheduledEntry) this.pending.get(Integer.valueOf(runnable.hashCode()));
            if (entry != null) {
                return entry.getDelay() - (((Number) this.currentTime.invoke()).longValue() - entry.getStartTime());
            }
            return 0L;
        }
        ScheduledEntry entry = (ScheduledEntry) this.pending.get(Integer.valueOf(runnable.hashCode()));
        if (entry != null) {
            return entry.getDelay();
        }
        return 0L;
    }

    /**
     * Returns false for a runnable with no entry, otherwise the entry's isRunning. pause builds
     * its replacement entry with false as the last constructor argument, while postDelayed and
     * resume pass true.
     */
    public final boolean isPending(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        ScheduledEntry entry = (ScheduledEntry) this.pending.get(Integer.valueOf(runnable.hashCode()));
        if (entry != null) {
            return entry.isRunning();
        }
        return false;
    }

    /**
     * Only acts on a running entry. It computes the time left, removes the post, and stores a new
     * entry whose delay is that remainder, so resume waits only the leftover time: started at 1000
     * with delay 5000 and paused at 3000, it stores delay 3000.
     */
    public final void pause(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        if (isPending(runnable)) {
            ScheduledEntry entry = (ScheduledEntry) this.pending.get(Integer.valueOf(runnable.hashCode()));
            if (entry != null) {
                long delay = entry.getDelay() - (((Number) this.currentTime.invoke()).longValue() - entry.getStartTime());
                this.handler.removeCallbacksAndMessages(entry);
                this.pending.put(Integer.valueOf(runnable.hashCode()), new ScheduledEntry(((Number) this.currentTime.invoke()).longValue(), delay, false));
            }
        }
    }

    /**
     * Posting a runnable that already has an entry replaces it. The old post is removed first, so
     * only the newest delay applies, and a paused entry becomes a running one.
     */
    public final void postDelayed(Runnable runnable, long delay) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        ScheduledEntry entry = new ScheduledEntry(((Number) this.currentTime.invoke()).longValue(), delay, true);
        ScheduledEntry previous = (ScheduledEntry) this.pending.get(Integer.valueOf(runnable.hashCode()));
        if (previous != null) {
            this.handler.removeCallbacksAndMessages(previous);
        }
        this.pending.put(Integer.valueOf(runnable.hashCode()), entry);
        HandlerCompat.postDelayed(this.handler, wrapTask(runnable), entry, delay);
    }

    /**
     * Only acts on a paused entry. It reposts with the remainder saved by pause and a fresh start
     * time, so a later pause subtracts from that remainder.
     */
    public final void resume(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        if (!isPending(runnable)) {
            ScheduledEntry entry = (ScheduledEntry) this.pending.get(Integer.valueOf(runnable.hashCode()));
            if (entry != null) {
                ScheduledEntry resumed = new ScheduledEntry(((Number) this.currentTime.invoke()).longValue(), entry.getDelay(), true);
                HandlerCompat.postDelayed(this.handler, wrapTask(runnable), resumed, entry.getDelay());
                this.pending.put(Integer.valueOf(runnable.hashCode()), resumed);
            }
        }
    }
}
