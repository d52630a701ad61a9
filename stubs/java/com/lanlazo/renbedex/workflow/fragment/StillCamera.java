// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

/** The back camera, taking one JPEG still on request (camera2, no preview surface). */
final class StillCamera {
    interface Callback {
        void onJpeg(byte[] jpeg);

        void onError(Exception error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private CameraDevice device;
    private CameraCaptureSession session;
    private ImageReader reader;
    private boolean torchOn;

    StillCamera(Callback callback) {
        this.callback = callback;
    }

    @SuppressLint("MissingPermission")
    void open(Context context, int maxImageSize) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String cameraId = null;
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    break;
                }
            }
            if (cameraId == null) {
                callback.onError(new IllegalStateException("no back camera"));
                return;
            }
            Size size = new Size(1920, 1080);
            android.hardware.camera2.params.StreamConfigurationMap map =
                    manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null && map.getOutputSizes(ImageFormat.JPEG) != null) {
                Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
                Arrays.sort(sizes, (a, b) -> Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight()));
                for (Size candidate : sizes) {
                    if (Math.max(candidate.getWidth(), candidate.getHeight()) <= maxImageSize) {
                        size = candidate;
                        break;
                    }
                }
            }
            reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 1);
            reader.setOnImageAvailableListener(r -> {
                Image image = r.acquireLatestImage();
                if (image == null) {
                    return;
                }
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] jpeg = new byte[buffer.remaining()];
                buffer.get(jpeg);
                image.close();
                callback.onJpeg(jpeg);
            }, handler);
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    device = camera;
                    startSession();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    callback.onError(new IllegalStateException("camera error " + error));
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            callback.onError(e);
        }
    }

    @SuppressWarnings("deprecation")
    private void startSession() {
        try {
            device.createCaptureSession(Collections.singletonList(reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    session = captureSession;
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    callback.onError(new IllegalStateException("capture session not configured"));
                }
            }, handler);
        } catch (CameraAccessException e) {
            callback.onError(e);
        }
    }

    void setTorch(boolean on) {
        torchOn = on;
    }

    /** Takes one still; a tap before the camera is ready takes none. */
    void capture(int rotationDegrees) {
        if (session == null) {
            return;
        }
        try {
            CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            request.addTarget(reader.getSurface());
            request.set(CaptureRequest.JPEG_ORIENTATION, rotationDegrees);
            request.set(CaptureRequest.FLASH_MODE, torchOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            session.capture(request.build(), null, handler);
        } catch (CameraAccessException e) {
            callback.onError(e);
        }
    }

    void close() {
        if (session != null) {
            session.close();
        }
        if (device != null) {
            device.close();
        }
        if (reader != null) {
            reader.close();
        }
        session = null;
        device = null;
        reader = null;
    }
}
