/*
 * Protobuf-lite message holding a name and a version string, with the runtime hook that creates
 * instances, builders, the field layout and a shared parser. The Builder starts from the shared
 * default instance.
 */
package app.capture;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class VersionInfo extends GeneratedMessageLite<VersionInfo, VersionInfo.Builder> implements MessageLiteOrBuilder {
    /**
     * Wire field numbers: name is 1, version is 2.
     */
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int VERSION_FIELD_NUMBER = 2;
    private static final VersionInfo DEFAULT_INSTANCE;
    private static volatile Parser<VersionInfo> PARSER = null;
    private String name_;
    private String version_;

    public static final class Builder extends GeneratedMessageLite.Builder<VersionInfo, VersionInfo.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(VersionInfo.DEFAULT_INSTANCE);
        }
    }

    static {
        // The default instance is created and registered with the runtime before any builder or
        // parser can reference it.
        VersionInfo defaultInstance = new VersionInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(VersionInfo.class, defaultInstance);
    }

    private VersionInfo() {
        // Both fields start non-null, so a fresh instance holds no null field.
        String str = "";
        this.name_ = str;
        this.version_ = str;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        VersionInfo defaultInstance = DEFAULT_INSTANCE;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", new Object[]{"name_", "version_"});
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Same double-checked locking as ImageOptions: the lock is taken only while no
                // parser has been stored.
                Parser<VersionInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<VersionInfo>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1 unconditionally, so the runtime treats every instance as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        // Any other method request from the runtime ends here.
        throw new UnsupportedOperationException();
    }
}
