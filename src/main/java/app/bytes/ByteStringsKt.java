package app.bytes;

import com.google.protobuf.ByteString;

public abstract class ByteStringsKt {
    /**
     * Copies the array, so later writes to bytes do not change the returned ByteString.
     */
    public static final ByteString toByteString(byte[] bytes) {
        ByteString byteString = ByteString.copyFrom(bytes);
        return byteString;
    }
}
