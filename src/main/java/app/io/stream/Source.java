/*
 * Declares a closeable byte source that reads up to byteCount bytes into an okio Buffer.
 */
package app.io.stream;

import okio.Buffer;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable, AutoCloseable {
    @Override
    void close() throws IOException;

    long read(Buffer sink, long byteCount) throws IOException;
}
