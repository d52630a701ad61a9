package app.camera2;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.core.ExtendableBuilder;

import androidx.camera.camera2.impl.Camera2ImplConfig;

/**
 * Adds capture callback options to a configuration builder.
 *
 */
public final class CaptureCallbackOptions  {
    /**
     * Options are written into this builder's mutable config, not held here.
     */
    ExtendableBuilder<?> target;

    public CaptureCallbackOptions(ExtendableBuilder<?> target) {
        this.target = target;
    }

    /**
     * Adds the {@link CameraCaptureSession.CaptureCallback}.
     *
     * @param captureCallback the {@link CameraCaptureSession.CaptureCallback} to be added.
     * @return the current CaptureCallbackOptions object
     */
    public CaptureCallbackOptions addCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
            // Goes straight into the target's mutable config; returning this allows chained calls.
            target.getMutableConfig().insertOption(Camera2ImplConfig.SESSION_CAPTURE_CALLBACK_OPTION, captureCallback);
            return this;
    }


}
