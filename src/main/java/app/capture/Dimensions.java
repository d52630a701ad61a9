/*
 * Protocol Buffers lite message that holds a two-dimensional size as two int32 fields, width
 * (field 1) and height (field 2). Outside code cannot set values on the message itself; they go
 * only through the nested Builder, which copies its wrapped instance before each write and then
 * calls the private setters. The runtime drives everything else through dynamicMethod, which hands
 * out new instances, builders, field metadata, the shared default instance and a lazily built
 * parser.
 */
package app.capture;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Represents a size in 2D space
 */
public final class Dimensions extends
        GeneratedMessageLite<Dimensions, Dimensions.Builder> implements
        MessageLiteOrBuilder {
    private Dimensions() {
    }

    public static final int WIDTH_FIELD_NUMBER = 1;
    /**
     * Stays 0 until a builder sets it, because the field keeps its Java default.
     */
    private int width_;
    /**
     * <code>int32 width = 1;</code>
     * @param value The width to set.
     */
    private void setWidth(int value) {

        width_ = value;
    }

    public static final int HEIGHT_FIELD_NUMBER = 2;
    private int height_;
    /**
     * <code>int32 height = 2;</code>
     * @param value The height to set.
     */
    private void setHeight(int value) {

        height_ = value;
    }

    /**
     * Starts from the registered default instance, so a builder whose setters are never called
     * builds a message with width and height both 0.
     */
    public static Dimensions.Builder newBuilder() {
        return (Dimensions.Builder) DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * Represents a size in 2D space
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<Dimensions, Dimensions.Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }



        /**
         * <code>int32 width = 1;</code>
         * @param value The width to set.
         * @return This builder for chaining.
         */
        public Dimensions.Builder setWidth(int value) {
            // copyOnWrite gives the builder its own copy of the message before the first change,
            // so neither the default instance nor a message already built from this builder is
            // altered.
            copyOnWrite();

            ((Dimensions) instance).setWidth(value);
            return this;
        }

        /**
         * <code>int32 height = 2;</code>
         * @param value The height to set.
         * @return This builder for chaining.
         */
        public Dimensions.Builder setHeight(int value) {
            copyOnWrite();

            ((Dimensions) instance).setHeight(value);
            return this;
        }

    }
    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Dimensions();
            }
            case NEW_BUILDER: {
                return new Dimensions.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // Names the backing fields in field-number order, so the runtime can map them onto
                // width_ and height_.
                Object[] objects = new Object[]{
                        "width_",
                        "height_",
                };
                String info =
                        "";
                return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Double-checked locking: PARSER is volatile, so the first caller builds the parser
            // under the class lock and later callers read it without locking.
            case GET_PARSER: {
                Parser<Dimensions> parser = PARSER;
                if (parser == null) {
                    synchronized (Dimensions.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Reports the message as always initialized, because neither int32 field is
                // required.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                // Nothing to store, since the initialized state never changes.
                return null;
            }
        }
        // Reached for any MethodToInvoke value that has no case above.
        throw new UnsupportedOperationException();
    }


    private static final Dimensions DEFAULT_INSTANCE;

    static {
        // Created and registered when the class loads, so newBuilder, the parser and
        // GET_DEFAULT_INSTANCE all share this one instance.
        DEFAULT_INSTANCE = new Dimensions();
        GeneratedMessageLite.registerDefaultInstance(Dimensions.class, DEFAULT_INSTANCE);
    }

    private static volatile Parser<Dimensions> PARSER;

}
