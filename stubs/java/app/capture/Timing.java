// Stands in for the capture SDK's missing engine (IAD bundle message of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

/** Frame and sensor timestamps, capture duration and the current time, in milliseconds. */
public final class Timing {
    final long frameTimestamp;
    final long sensorTimestamp;
    final long duration;
    final long currentTime;

    private Timing(Builder builder) {
        this.frameTimestamp = builder.frameTimestamp;
        this.sensorTimestamp = builder.sensorTimestamp;
        this.duration = builder.duration;
        this.currentTime = builder.currentTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private long frameTimestamp;
        private long sensorTimestamp;
        private long duration;
        private long currentTime;

        public Builder setFrameTimestamp(long frameTimestamp) {
            this.frameTimestamp = frameTimestamp;
            return this;
        }

        public Builder setSensorTimestamp(long sensorTimestamp) {
            this.sensorTimestamp = sensorTimestamp;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public Timing build() {
            return new Timing(this);
        }
    }
}
