/*
 * Declares an okio-style sink that is also a WritableByteChannel, whose write methods return the
 * sink for chaining.
 */
package app.io.stream;

import okio.Sink;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    OutputStream outputStream();

    BufferedSink writeUtf8(String string);

    BufferedSink writeInt(int val);

    BufferedSink writeUtf8Range(String string, int beginIndex, int endIndex);
}
