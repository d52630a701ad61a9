/*
 * Wraps a byte array as a protobuf ByteString by copying its contents.
 */
package app.bytes;

import com.google.protobuf.ByteString;

public abstract class ByteStringsKt {
    public static final ByteString toByteString(byte[] bytes) {
        return ByteString.copyFrom(bytes);
    }
}
