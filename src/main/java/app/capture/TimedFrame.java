/*
 * Pairs a frame with a timestamp so frames can be sorted by time. Equality and hashing use both
 * values, while ordering uses the timestamp alone.
 */
package app.capture;

import com.lanlazo.renbedex.core.Frame;

import kotlin.jvm.internal.Intrinsics;
public final class TimedFrame implements TimedElement, Comparable {
    private final Frame frame;
    private final long timestamp;

    public TimedFrame(Frame frame, long timestamp) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        this.frame = frame;
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Ordering looks only at timestamps, so two different frames both stamped 7 compare as 0 even
     * though equals returns false for them.
     */
    public int compareTimestamp(TimedElement other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return Long.compare(this.getTimestamp(), other.getTimestamp());
    }

    public final Frame getFrame() {
        return frame;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TimedFrame)) {
            return false;
        } else {
            TimedFrame otherFrame = (TimedFrame) other;
            if (!Intrinsics.areEqual(this.frame, otherFrame.frame)) {
                return false;
            } else {
                return this.timestamp == otherFrame.timestamp;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines both fields with the usual multiplier of 31; a frame hashing to 2 with
        // timestamp 5 gives 2*31+5 = 67.
        return this.frame.hashCode() * 31 + Long.hashCode(this.timestamp);
    }

    @Override
    public String toString() {
        return "IadFrame(frame=" + this.frame + ", timestamp=" + this.timestamp + ')';
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException when the argument is not a TimedElement.
        return compareTimestamp((TimedElement) o);
    }
}
