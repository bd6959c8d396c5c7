/*
 * Turns the camera torch on and off from boolean results: true opens the camera, binds its preview
 * to the given SurfaceView's holder and sets torch mode, while false queues a turn-off on a
 * handler 100 ms later. enableFlash and disableFlash lock on this object, and the surface
 * callbacks rebind or stop the preview while the camera is open.
 */
package app.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class FlashLightImpl implements BooleanCallback, SurfaceHolder.Callback {

    /**
     * Set by enableFlash and cleared by disableFlash; the surface callbacks do nothing while it is
     * null.
     */
    private Camera camera;
    private SurfaceHolder holder;
    private SurfaceView surfaceView;
    private Handler handler;

    public FlashLightImpl(Context context, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Field initializers run before the constructor body, so callback is already set here; the
        // handler uses the constructing thread's Looper, which must exist.
        this.handler = new Handler(callback);
    }

    @Override
    public void onResult(boolean result) {
        // A true result while the camera is already open does nothing and leaves any queued
        // turn-off in place.
        if (result && camera == null) {
            enableFlash();
        } else if (!result) {
            // Dropping and re-queueing message 0 means a burst of false results ends in one
            // disableFlash call, 100 ms after the last one.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    private void disableFlash() {
        synchronized (this) {
            if (camera != null) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    camera.stopPreview();
                } catch (RuntimeException e) {
                    Logger.error("FlashLightImplPreM", "disableFlash", e);
                } finally {
                    // Releasing in finally frees the camera even when setting parameters or
                    // stopping the preview throws.
                    camera.release();
                    camera = null;
                }
            }
            if (holder != null) {
                holder.removeCallback(this);
            }
        }
    }

    private void enableFlash() {
        synchronized (this) {
            try {
                camera = Camera.open();
                holder = surfaceView.getHolder();
                holder.addCallback(this);
                camera.setPreviewDisplay(holder);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } catch (Exception e) {
                Logger.error("FlashLightImplPreM", "enableFlash", e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            this.holder = holder;
            camera.setPreviewDisplay(this.holder);
        } catch (IOException e) {
            Logger.error("FlashLightImplPreM", "surfaceCreated", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //intentionally left blank
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            Logger.error("FlashLightImplPreM", "surfaceDestroyed", e);
        }
        this.holder = null;
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            disableFlash();
            return true;
        }
    };
}
