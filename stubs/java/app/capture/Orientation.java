// Stands in for the capture SDK's missing engine (IAD bundle message of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

/** Screen orientation and rotation in degrees. */
public final class Orientation {
    final ScreenOrientation screen;
    final int rotation;

    private Orientation(Builder builder) {
        this.screen = builder.screen;
        this.rotation = builder.rotation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private ScreenOrientation screen = ScreenOrientation.UNSPECIFIED_ORIENTATION;
        private int rotation;

        public Builder setScreen(ScreenOrientation screen) {
            this.screen = screen;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Orientation build() {
            return new Orientation(this);
        }
    }
}
