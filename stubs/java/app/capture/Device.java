// Stands in for the capture SDK's missing engine (IAD bundle message of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The phone in the IAD bundle. Wire form: 1 width, 2 height, 3 OS version, 4-6 hardware
 * (manufacturer, type, model), 7-10 timing, 11 camera sizes (repeated), 12 screen, 13 rotation.
 */
public final class Device {
    private final Builder fields;

    /**
     * The Device keeps the builder itself, not a copy of its fields. A setter called on that
     * builder after build() therefore changes this Device and the bytes it writes. A generated
     * protobuf message differs: its build() takes a snapshot of the fields.
     */
    private Device(Builder fields) {
        this.fields = fields;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            out.writeInt32(1, fields.width);
            out.writeInt32(2, fields.height);
            if (fields.version != null) {
                out.writeByteArray(3, fields.version.toByteArray());
            }
            if (fields.hardware != null) {
                out.writeString(4, fields.hardware.manufacturer);
                out.writeString(5, fields.hardware.type);
                out.writeString(6, fields.hardware.model);
            }
            if (fields.timing != null) {
                out.writeInt64(7, fields.timing.frameTimestamp);
                out.writeInt64(8, fields.timing.sensorTimestamp);
                out.writeInt64(9, fields.timing.duration);
                out.writeInt64(10, fields.timing.currentTime);
            }
            if (fields.camera != null) {
                for (Dimensions size : fields.camera.sizes) {
                    out.writeByteArray(11, size.toByteArray());
                }
            }
            if (fields.orientation != null) {
                out.writeEnum(12, fields.orientation.screen.getNumber());
                out.writeInt32(13, fields.orientation.rotation);
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private int width;
        private int height;
        private VersionInfo2 version;
        private HardwareInfo hardware;
        private Timing timing;
        private CameraInfo camera;
        private Orientation orientation;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setVersion(VersionInfo2 version) {
            this.version = version;
            return this;
        }

        public Builder setHardware(HardwareInfo hardware) {
            this.hardware = hardware;
            return this;
        }

        public Builder setTiming(Timing timing) {
            this.timing = timing;
            return this;
        }

        public Builder setCamera(CameraInfo camera) {
            this.camera = camera;
            return this;
        }

        public Builder setOrientation(Orientation.Builder orientation) {
            this.orientation = orientation.build();
            return this;
        }

        public Device build() {
            return new Device(this);
        }
    }
}
