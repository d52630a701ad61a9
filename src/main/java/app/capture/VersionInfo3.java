/*
 * Protocol-buffer lite message holding two strings, name as field 1 and version as field 2, both
 * empty by default. The lite runtime drives it through dynamicMethod, which creates new instances
 * and builders, describes the fields and supplies a lazily created parser. The builder starts from
 * the shared default instance.
 */
package app.capture;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class VersionInfo3 extends GeneratedMessageLite<VersionInfo3, VersionInfo3.VersionInfoBuilder> implements MessageLiteOrBuilder {
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int VERSION_FIELD_NUMBER = 2;
    private static final VersionInfo3 DEFAULT_INSTANCE = new VersionInfo3();
    private static volatile Parser<VersionInfo3> PARSER;
    private String name_ = "";
    private String version_ = "";

    static {
        // Registered when the class loads so the runtime can find the default instance for this
        // class before any message is parsed or built.
        GeneratedMessageLite.registerDefaultInstance(VersionInfo3.class, DEFAULT_INSTANCE);
    }

    private VersionInfo3() {
    }

    /** Dynamically invokes a method on the message. */
    @Override
    protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0,
      Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionInfo3();
            case NEW_BUILDER:
                return new VersionInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(
                  DEFAULT_INSTANCE,
                  "",
                  new Object[]{"name_", "version_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<VersionInfo3> parser = PARSER;
                // Double-checked locking: the volatile read skips the lock once the parser exists,
                // and the second read inside the lock keeps two threads from each creating one.
                if (parser == null) {
                    synchronized (VersionInfo3.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<VersionInfo3>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        // Any other method kind ends up here.
        throw new UnsupportedOperationException();
    }


    public static final class VersionInfoBuilder extends GeneratedMessageLite.Builder<VersionInfo3, VersionInfoBuilder> implements MessageLiteOrBuilder {
        private VersionInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
