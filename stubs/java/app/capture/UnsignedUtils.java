// Stands in for the capture SDK's missing engine (internal class of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import com.google.protobuf.ByteString;

/** One cropped region of a frame: JPEG content, size, origin and position (IAD crop message). */
public final class UnsignedUtils {
    private final ByteString content;
    private final Dimensions dimensions;
    private final PointMessage origin;
    private final CropPosition position;

    private UnsignedUtils(Builder builder) {
        this.content = builder.content;
        this.dimensions = builder.dimensions;
        this.origin = builder.origin;
        this.position = builder.position;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private ByteString content = ByteString.EMPTY;
        private Dimensions dimensions;
        private PointMessage origin;
        private CropPosition position;

        public Builder setContent(ByteString content) {
            this.content = content;
            return this;
        }

        public Builder setDimensions(Dimensions.Builder dimensions) {
            this.dimensions = dimensions.build();
            return this;
        }

        public Builder setOrigin(PointMessage.Builder origin) {
            this.origin = origin.build();
            return this;
        }

        public Builder setPosition(CropPosition position) {
            this.position = position;
            return this;
        }

        public UnsignedUtils build() {
            return new UnsignedUtils(this);
        }
    }
}
