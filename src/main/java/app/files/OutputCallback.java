/*
 * Receives the encoded image bytes that ImageCompressTask produces.
 */
package app.files;

import java.io.ByteArrayOutputStream;

public interface OutputCallback {
    void onCompressed(ByteArrayOutputStream baos);
}
