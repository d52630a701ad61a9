/*
 * Contract for suspend-style processing of each Frame into an ActionResult, plus releasing the
 * processor's resources.
 */
package app.capture;

import com.lanlazo.renbedex.core.Frame;

import kotlin.coroutines.Continuation;

public interface FrameProcessor {
    Object process(Frame frame, Continuation<? super ActionResult> continuation);

    void release();
}
