/*
 * Closes a Closeable that may be null. With no pending cause, a close error propagates; otherwise
 * any Throwable from close is added to cause as suppressed and not rethrown.
 */
package app.io;

import kotlin.ExceptionsKt;

import java.io.Closeable;
import java.io.IOException;

public abstract class Closeables {

    public static final void closeWithSuppressed(Closeable closeable, Throwable cause) throws IOException {
        if (closeable != null) {
            if (cause == null) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            } catch (Throwable closeError) {
                ExceptionsKt.addSuppressed(cause, closeError);
            }
        }
    }

}
