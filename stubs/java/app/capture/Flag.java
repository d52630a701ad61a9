// Stands in for the capture SDK's missing engine (IAD bundle message of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** One boolean flag (the emulator / injection flag of the IAD bundle). Wire form: 1 value. */
public final class Flag {
    private final boolean value;

    private Flag(boolean value) {
        this.value = value;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean getValue() {
        return value;
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            out.writeBool(1, value);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private boolean value;

        public Builder setValue(boolean value) {
            this.value = value;
            return this;
        }

        public Flag build() {
            return new Flag(value);
        }
    }
}
