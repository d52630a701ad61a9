/*
 * Counts running time in half-second ticks on a Handler and calls the TimeoutListener once the
 * total passes timeoutMillis, then either stops or begins a new countdown. start begins or
 * restarts counting, and stop halts it and clears elapsed. The Handler uses the looper of the
 * constructing thread, so ticks and callbacks run there.
 */
package app.core;

import android.os.Handler;

public class PausableTimer implements Runnable {
    private Handler handler = new Handler();
    private long elapsed = 0;
    private long startTime;
    private boolean paused = true;
    private boolean stopped = true;
    private TimeoutListener listener;
    private int timeoutMillis;
    private boolean stopOnTimeout;

    public interface TimeoutListener {
        public void onTimeout(PausableTimer timer);
    }

    public PausableTimer(TimeoutListener timeoutListener, int timeout, boolean stopOnTimeout) {
        this.listener = timeoutListener;
        this.timeoutMillis = timeout;
        this.stopOnTimeout = stopOnTimeout;
    }

    /**
     * Adds the time since the last tick to elapsed and cancels the pending tick; does nothing when
     * already paused.
     */
    private void pauseTimer() {
        if (paused) {
            return;
        }

        long now = System.currentTimeMillis();

        handler.removeCallbacks(this);

        elapsed += now - startTime;

        paused = true;
    }

    private void resetElapsed() {
        elapsed = 0;
    }

    private void resumeTimer() {
        if (!paused && !stopped) {
            return;
        }

        startTime = System.currentTimeMillis();

        handler.removeCallbacks(this);
        handler.post(this);

        paused = false;
    }

    /**
     * Calling start while running only zeroes elapsed, restarting the countdown without a second
     * tick chain.
     */
    public void start() {
        if (stopped) {
            stopped = false;
            resetElapsed();
            resumeTimer();
        } else {
            resetElapsed();
        }
    }

    public void stop() {
        pauseTimer();
        stopped = true;
        resetElapsed();
    }

    @Override
    public void run() {
        if (paused || stopped) {
            return;
        }

        long now = System.currentTimeMillis();

        elapsed += now - startTime;

        // Checked about every 500 ms, so a 1200 ms timeout fires on the tick near 1500 ms. The
        // listener may call stop, and the stopped check then keeps the timer from rescheduling
        // itself.
        if (elapsed > timeoutMillis) {
            if (listener != null) {
                listener.onTimeout(this);
            }

            elapsed = 0;

            if (stopOnTimeout) {
                stop();
                return;
            }

            if (stopped) {
                return;
            }
        }

        startTime = now;
        handler.removeCallbacks(this);
        handler.postDelayed(this, 500L);
    }
}
