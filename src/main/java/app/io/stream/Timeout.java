/*
 * Checks on demand whether the current thread was interrupted or an optional nanoTime deadline has
 * passed, and throws InterruptedIOException in either case. NONE overrides the check to do
 * nothing, so it never throws.
 */
package app.io.stream;

import java.io.InterruptedIOException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class Timeout {
    public static final Companion DEFAULT = new Companion((DefaultConstructorMarker)null);

    public static final Timeout NONE = new Timeout() {
        @Override
        public void throwIfReached() {
        }
    };

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public void throwIfReached() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        } else if (hasDeadline && (deadlineNanoTime - System.nanoTime()) <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }

    private long deadlineNanoTime;
    private boolean hasDeadline;
}
