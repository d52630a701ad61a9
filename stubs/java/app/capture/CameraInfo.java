// Stands in for the capture SDK's missing engine (IAD bundle message of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import java.util.ArrayList;
import java.util.List;

/** Output sizes of the front camera. */
public final class CameraInfo {
    final List<Dimensions> sizes;

    private CameraInfo(List<Dimensions> sizes) {
        this.sizes = sizes;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Dimensions> sizes = new ArrayList<>();

        public Builder addAllSizes(Iterable<? extends Dimensions> values) {
            for (Dimensions value : values) {
                sizes.add(value);
            }
            return this;
        }

        public CameraInfo build() {
            return new CameraInfo(sizes);
        }
    }
}
