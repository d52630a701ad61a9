// Stands in for the capture SDK's missing engine (IAD bundle message of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

/** Maker, kind and model of the phone. */
public final class HardwareInfo {
    final String manufacturer;
    final String type;
    final String model;

    private HardwareInfo(Builder builder) {
        this.manufacturer = builder.manufacturer;
        this.type = builder.type;
        this.model = builder.model;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String manufacturer = "";
        private String type = "";
        private String model = "";

        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public HardwareInfo build() {
            return new HardwareInfo(this);
        }
    }
}
