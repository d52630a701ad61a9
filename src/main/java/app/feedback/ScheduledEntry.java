/*
 * Immutable value holding a start time, a delay and a running flag, with equality, hashing and
 * text output over all three fields, so equal entries behave alike as map keys or set members.
 */
package app.feedback;

final class ScheduledEntry {

    private final long delay;
    private final boolean isRunning;
    private final long startTime;

    public ScheduledEntry(long startTime, long delay, boolean isRunning) {
        this.startTime = startTime;
        this.delay = delay;
        this.isRunning = isRunning;
    }

    public final long getDelay() {
        return delay;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final boolean isRunning() {
        return isRunning;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScheduledEntry)) return false;
        ScheduledEntry that = (ScheduledEntry) other;
        if (this.startTime != that.startTime) return false;
        if (this.delay != that.delay) return false;
        return this.isRunning == that.isRunning;
    }

    @Override
    public int hashCode() {
        // Fields are folded with the usual 31 multiplier; for example, startTime 0, delay 0 and
        // running true give ((0*31)+0)*31+1 = 1.
        int result = Long.hashCode(this.startTime);
        result = result * 31 + Long.hashCode(this.delay);
        result = result * 31 + (isRunning ? 1 : 0);
        return result;
    }

    public String toString() {
        return "RunnableEntry(startTime=" + startTime + ", delay=" + delay + ", isRunning=" + isRunning + ")";
    }
}
