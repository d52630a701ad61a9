/*
 * copyTo pumps bytes until the input ends and returns how many it copied. readBytes collects a
 * whole stream into an array using the default 8192-byte buffer.
 */
package app.io;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Streams {

    public static final long copyTo(InputStream input, OutputStream out, int bufferSize) throws IOException {
        Intrinsics.checkNotNullParameter(input, "<this>");
        Intrinsics.checkNotNullParameter(out, "out");
        // bufferSize must be positive; a negative size throws NegativeArraySizeException.
        byte[] buffer = new byte[bufferSize];
        long bytesCopied = 0;
        int bytes = input.read(buffer);
        while (bytes >= 0) {
            out.write(buffer, 0, bytes);
            bytesCopied += (long) bytes;
            bytes = input.read(buffer);
        }
        return bytesCopied;
    }

    public static long copyTo$default(InputStream inputStream, OutputStream outputStream, int bufferSize, int defaultsMask, Object marker) throws IOException {
        // Bit 2 of defaultsMask means bufferSize was left out, so the value passed in is ignored.
        // readBytes passes 0 with mask 2 and gets 8192.
        if ((defaultsMask & 2) != 0) {
            bufferSize = 8192;
        }
        return copyTo(inputStream, outputStream, bufferSize);
    }

    public static final byte[] readBytes(InputStream input) {
        try {
            Intrinsics.checkNotNullParameter(input, "<this>");
            // available() is only an estimate; the buffer grows if the stream holds more.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, input.available()));
            copyTo$default(input, buffer, 0, 2, null);
            byte[] byteArray = buffer.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            return byteArray;
        } catch (IOException e) {
            // The IOException escapes unchecked and undeclared. Because sneakyThrow never returns,
            // this throw only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
