package app.camera2;

import android.hardware.camera2.CameraCaptureSession;

import camera.ConfigBuilder;

import camera2impl.Camera2OptionConfig;

/**
 * Adds capture callback options to a configuration builder.
 *
 */
public final class CaptureCallbackOptions  {
    /**
     * Options are written into this builder's mutable config, not held here.
     */
    ConfigBuilder target;

    public CaptureCallbackOptions(ConfigBuilder target) {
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
            target.getMutableConfig().insertOption(Camera2OptionConfig.CAPTURE_CALLBACK_OPTION, captureCallback);
            return this;
    }


}
