/*
 * Declares a buffered okio-style byte source that is also a ReadableByteChannel. It offers reads
 * of fixed-size integers and UTF-8 text, searches for byte strings, selection against Options,
 * skipping and a peek view. All reading and searching methods can throw IOException.
 */
package app.io.stream;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffered();

    Buffer buffer();

    InputStream inputStream();

    boolean exhausted() throws IOException;

    void require(long byteCount) throws IOException;

    boolean request(long byteCount) throws IOException;

    byte readByte() throws IOException;

    short readShort() throws IOException;

    int readInt() throws IOException;

    long readLong() throws IOException;

    long indexOfByteString(ByteString byteString) throws IOException;
    long findByteString(ByteString byteString) throws IOException;

    int select(Options options) throws IOException;

    BufferedSource peek();

    String readUtf8(long byteCount) throws IOException;

    void skip(long byteCount) throws IOException;
}
