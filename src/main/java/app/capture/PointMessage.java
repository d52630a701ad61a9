/*
 * Protocol Buffers lite message for a point in 2D space, with int32 coordinates x (field 1) and y
 * (field 2). Reads go through the public getters, while writes go only through the nested Builder,
 * which copies its wrapped message before each change and forwards to the private setters. The
 * runtime gets new instances, builders, field metadata, the shared default instance and a lazily
 * created parser from dynamicMethod.
 */
package app.capture;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * <pre>
 * Represents a point in 2D space
 * </pre>
 */
public final class PointMessage extends
        GeneratedMessageLite<PointMessage, PointMessage.Builder> implements
        MessageLiteOrBuilder {
    private PointMessage() {
    }

    public static final int X_FIELD_NUMBER = 1;
    private int x_;

    /**
     * <code>int32 x = 1;</code>
     *
     * @return The x.
     */
    public int getX() {
        // Returns 0 when x was never set, because the field keeps its Java default.
        return x_;
    }

    /**
     * <code>int32 x = 1;</code>
     *
     * @param value The x to set.
     */
    private void setX(int value) {

        x_ = value;
    }

    public static final int Y_FIELD_NUMBER = 2;
    private int y_;

    /**
     * <code>int32 y = 2;</code>
     *
     * @return The y.
     */
    public int getY() {
        return y_;
    }

    /**
     * <code>int32 y = 2;</code>
     *
     * @param value The y to set.
     */
    private void setY(int value) {

        y_ = value;
    }

    /**
     * Each builder starts from the shared default instance, with both coordinates at 0.
     */
    public static PointMessage.Builder newBuilder() {
        return (PointMessage.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<PointMessage, PointMessage.Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>int32 x = 1;</code>
         *
         * @param value The x to set.
         * @return This builder for chaining.
         */
        public PointMessage.Builder setX(int value) {
            // Copies the wrapped message first if it is still shared, so points that were built
            // earlier keep their values.
            copyOnWrite();

            ((PointMessage) instance).setX(value);
            return this;
        }

        /**
         * <code>int32 y = 2;</code>
         *
         * @param value The y to set.
         * @return This builder for chaining.
         */
        public PointMessage.Builder setY(int value) {
            copyOnWrite();

            ((PointMessage) instance).setY(value);
            return this;
        }

    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new PointMessage();
            }
            case NEW_BUILDER: {
                return new PointMessage.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "",
                        "",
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
            case GET_PARSER: {
                // Reads the volatile field once into a local; only when it is still null does the
                // caller take the class lock and check again, so concurrent first calls create
                // only one parser.
                Parser<PointMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (PointMessage.class) {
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
                // The constant 1 means the message always counts as initialized.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Thrown for any MethodToInvoke value without a case above.
        throw new UnsupportedOperationException();
    }


    private static final PointMessage DEFAULT_INSTANCE;

    static {
        // Built and registered during class initialization, before any builder or parser can ask
        // for it.
        DEFAULT_INSTANCE = new PointMessage();
        GeneratedMessageLite.registerDefaultInstance(PointMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Stays null until the first GET_PARSER request; it is volatile so that the published parser
     * is visible to other threads.
     */
    private static volatile Parser<PointMessage> PARSER;

}
