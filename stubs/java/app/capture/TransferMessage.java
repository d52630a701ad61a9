// Stands in for the capture SDK's missing engine (internal class of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Encrypted transfer envelope: version 1, wrapped key, optional key alias, IV + cipher text. */
public final class TransferMessage {
    private final int version;
    private final ByteString encryptedKey;
    private final String keyAlias;
    private final ByteString encryptedData;

    private TransferMessage(TransferMessageBuilder builder) {
        this.version = builder.version;
        this.encryptedKey = builder.encryptedKey;
        this.keyAlias = builder.keyAlias;
        this.encryptedData = builder.encryptedData;
    }

    public static TransferMessageBuilder newBuilder() {
        return new TransferMessageBuilder();
    }

    /** Protobuf wire form: 1 version, 2 encrypted key, 3 key alias, 4 encrypted data. */
    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            out.writeInt32(1, version);
            out.writeBytes(2, encryptedKey);
            if (keyAlias != null) {
                out.writeString(3, keyAlias);
            }
            out.writeBytes(4, encryptedData);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class TransferMessageBuilder {
        private int version;
        private ByteString encryptedKey = ByteString.EMPTY;
        private String keyAlias;
        private ByteString encryptedData = ByteString.EMPTY;

        public TransferMessageBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public TransferMessageBuilder setEncryptedKey(ByteString encryptedKey) {
            this.encryptedKey = encryptedKey;
            return this;
        }

        public TransferMessageBuilder setKeyAlias(String keyAlias) {
            this.keyAlias = keyAlias;
            return this;
        }

        public TransferMessageBuilder setEncryptedData(ByteString encryptedData) {
            this.encryptedData = encryptedData;
            return this;
        }

        public TransferMessage build() {
            return new TransferMessage(this);
        }
    }
}
