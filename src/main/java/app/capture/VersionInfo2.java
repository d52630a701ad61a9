/*
 * Protocol buffer lite message that carries a name, a version and a version name as string fields
 * 1 to 3. Instances are built through Builder, which copies the message before each change so a
 * built message is not altered. The protobuf runtime drives parsing and schema lookup through
 * dynamicMethod.
 */
package app.capture;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class VersionInfo2 extends GeneratedMessageLite<VersionInfo2, VersionInfo2.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
    private static final VersionInfo2 DEFAULT_INSTANCE;
    public static final int NAME_FIELD_NUMBER = 1;
    /**
     * Created on the first GET_PARSER request. It is volatile so that other threads see a parser
     * created under the lock fully built.
     */
    private static volatile Parser<VersionInfo2> PARSER;
    public static final int VERSION_FIELD_NUMBER = 2;
    public static final int VERSION_NAME_FIELD_NUMBER = 3;
    private String name_ = "";
    private String version_ = "";
    private String versionName_ = "";

    private VersionInfo2() {
    }


    /**
     * Only name and version can be set through this builder.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<VersionInfo2, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(VersionInfo2.DEFAULT_INSTANCE);
        }

        public Builder setName(String value) {
            // Copies the instance first if it has already been built, so messages built earlier
            // keep their values.
            copyOnWrite();
            ((VersionInfo2) this.instance).setName(value);
            return this;
        }

        public Builder setVersion(String value) {
            copyOnWrite();
            ((VersionInfo2) this.instance).setVersion(value);
            return this;
        }
    }

    static {
        // Registers the default instance so the runtime can find it by class when parsing and
        // creating builders.
        VersionInfo2 defaultInstance = new VersionInfo2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(VersionInfo2.class, defaultInstance);
    }

    private void setName(String str) {
        // getClass() throws NullPointerException on null, so the setter rejects null.
        str.getClass();
        this.name_ = str;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    private void setVersion(String str) {
        str.getClass();
        this.version_ = str;
    }


    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionInfo2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Names of the backing fields that the runtime reads and writes.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"name_", "version_", "versionName_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<VersionInfo2> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionInfo2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            // The second check under the lock stops two threads from each creating
                            // a parser.
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized; the setters accept any non-null
                // string.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
