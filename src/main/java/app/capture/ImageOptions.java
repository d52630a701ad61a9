/*
 * Protobuf-lite message carrying an image type and a quality integer. Callers build it through
 * newBuilder and the Builder setters, which copy the shared default instance before the first
 * write and then set fields on the private copy. dynamicMethod is the hook the protobuf runtime
 * calls to create instances, builders, the field layout and a lazily made parser.
 */
package app.capture;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ImageOptions extends GeneratedMessageLite<ImageOptions, ImageOptions.Builder> implements MessageLiteOrBuilder {
    /**
     * Wire field numbers: type is field 1 and quality is field 2.
     */
    public static final int QUALITY_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    private static final ImageOptions DEFAULT_INSTANCE;
    private static volatile Parser<ImageOptions> PARSER = null;
    private int quality_;
    /**
     * Holds the enum's wire number, not the enum itself; zero reads back as PNG.
     */
    private int type_;

    public static final class Builder extends GeneratedMessageLite.Builder<ImageOptions, ImageOptions.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(ImageOptions.DEFAULT_INSTANCE);
        }

        public Builder setQuality(int quality) {
            // copyOnWrite must run first so the write does not land on the shared default
            // instance.
            copyOnWrite();
            instance.setQuality(quality);
            return this;
        }

        public Builder setType(ImageFormat imageFormat) {
            copyOnWrite();
            instance.setType(imageFormat);
            return this;
        }
    }

    static {
        ImageOptions defaultInstance = new ImageOptions();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ImageOptions.class, defaultInstance);
    }

    private ImageOptions() {
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    private void setQuality(int i) {
        this.quality_ = i;
    }

    private void setType(ImageFormat imageFormat) {
        // Passing UNRECOGNIZED throws IllegalArgumentException from getNumber, and the field keeps
        // its old value.
        this.type_ = imageFormat.getNumber();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        ImageOptions defaultInstance = DEFAULT_INSTANCE;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ImageOptions();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Lists the backing fields type_ then quality_ for the runtime to build the field
                // layout from.
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", new Object[]{"type_", "quality_"});
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and the re-read inside the lock stops two threads from each creating one.
                Parser<ImageOptions> parser = PARSER;
                if (parser == null) {
                    synchronized (ImageOptions.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<ImageOptions>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }
}
