// Stands in for the capture SDK's missing engine (IAD bundle message of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The IAD (injection attack detection) bundle: two JPEGs of the capture with image options,
 * time, device details and the emulator flag. Wire form: 1 image options, 2 timestamp (s),
 * 3 first image, 4 second image, 5 flag, 6 platform, 7 device, 8 type, 9 app version,
 * 10 errors (code, message).
 */
public final class IadBundle {
    public enum Platform {
        UNKNOWN, ANDROID
    }

    public enum Type {
        UNKNOWN, PHOTO
    }

    private final Builder fields;

    /**
     * The bundle also keeps the builder itself. Setters or addAll called on the builder after
     * build() still change the built bundle and its bytes. A generated protobuf message is not
     * changed by later builder calls.
     */
    private IadBundle(Builder fields) {
        this.fields = fields;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            if (fields.imageOptions != null) {
                out.writeByteArray(1, fields.imageOptions.toByteArray());
            }
            out.writeInt64(2, fields.timestamp);
            out.writeBytes(3, fields.firstImage);
            out.writeBytes(4, fields.secondImage);
            if (fields.flag != null) {
                out.writeByteArray(5, fields.flag.toByteArray());
            }
            out.writeEnum(6, fields.platform.ordinal());
            if (fields.device != null) {
                out.writeByteArray(7, fields.device.toByteArray());
            }
            out.writeEnum(8, fields.type.ordinal());
            if (fields.appVersion != null) {
                out.writeString(9, fields.appVersion);
            }
            for (ErrorData error : fields.errors) {
                out.writeString(10, error.getCode() + ":" + error.getMessage());
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Setters return nothing, so Kotlin code sets them as properties. */
    public static final class Builder {
        private final List<ErrorData> errors = new ArrayList<>();
        private ImageOptions imageOptions;
        private long timestamp;
        private ByteString firstImage = ByteString.EMPTY;
        private ByteString secondImage = ByteString.EMPTY;
        private Flag flag;
        private Platform platform = Platform.UNKNOWN;
        private Device device;
        private Type type = Type.UNKNOWN;
        private String appVersion;

        public Builder addAll(Iterable<? extends ErrorData> values) {
            for (ErrorData value : values) {
                errors.add(value);
            }
            return this;
        }

        public ImageOptions getImageOptions() {
            return imageOptions;
        }

        public void setImageOptions(ImageOptions imageOptions) {
            this.imageOptions = imageOptions;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public ByteString getFirstImage() {
            return firstImage;
        }

        public void setFirstImage(ByteString firstImage) {
            this.firstImage = firstImage;
        }

        public ByteString getSecondImage() {
            return secondImage;
        }

        public void setSecondImage(ByteString secondImage) {
            this.secondImage = secondImage;
        }

        public Flag getFlag() {
            return flag;
        }

        public void setFlag(Flag flag) {
            this.flag = flag;
        }

        public Platform getPlatform() {
            return platform;
        }

        public void setPlatform(Platform platform) {
            this.platform = platform;
        }

        public Device getDevice() {
            return device;
        }

        public void setDevice(Device device) {
            this.device = device;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public IadBundle build() {
            return new IadBundle(this);
        }
    }
}
