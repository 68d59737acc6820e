/*
 * Shows a live camera preview on a SurfaceView and ties the camera's lifetime to the surface.
 * surfaceCreated opens and configures the camera. surfaceChanged reapplies orientation and
 * restarts the preview. surfaceDestroyed stops and releases the camera. The opened Camera is kept
 * both in the camera field and in the static AppUtils.camera. One ShakeDetector, created on first
 * use with the application context, is shared by every CameraPreview; startOrientationTracking
 * registers it as an accelerometer listener and stopOrientationTracking unregisters it.
 */
package com.obmeren.cam;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import ads.render.bridge.AppUtils;
import app.sensor.ShakeDetector;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public static String className = CameraPreview.class.getName();
    /**
     * Null until surfaceCreated opens a camera, and set back to null when setup fails or the
     * surface is destroyed; the surface callbacks and focusCamera check it before use.
     */
    public Camera camera;
    public Context context;
    public SurfaceHolder surfaceHolder;
    /**
     * The same object for every CameraPreview, so resetting or unregistering it here affects them
     * all.
     */
    public ShakeDetector orientationSensor;

    /**
     * Re-adds this view as a surface callback, then zeroes the detector's motion state and last x,
     * y and z readings before registering it, so readings from an earlier session are not carried
     * over. The listener becomes an OnShakeListener with no overridden methods, and every failure
     * is printed and swallowed.
     */
    public void startOrientationTracking() {
        try {
            try {
                if (this.surfaceHolder != null) {
                    this.surfaceHolder.addCallback(this);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            if (this.orientationSensor != null) {
                ShakeDetector sd = this.orientationSensor;
                sd.motionState = 0;
                sd.moveStarted = false;
                sd.lastX = 0;
                sd.lastY = 0;
                sd.lastZ = 0;
                sd.sensorManager.registerListener(sd, sd.accelerometer, 3);
                this.orientationSensor.listener = new ShakeDetector.OnShakeListener() {};
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Registers for its own surface callbacks before any surface exists, so surfaceCreated opens
     * the camera once the surface appears; keep-screen-on holds the display awake while the
     * surface is shown.
     */
    public CameraPreview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setKeepScreenOn(true);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Context context2 = context.getApplicationContext();
        if (ShakeDetector.instance == null) {
            ShakeDetector.instance = new ShakeDetector(context2);
        }
        this.orientationSensor = ShakeDetector.instance;
    }

    public void stopOrientationTracking() {
        try {
            if (this.orientationSensor != null) {
                ShakeDetector sd = this.orientationSensor;
                sd.listener = null;
                sd.sensorManager.unregisterListener(sd, sd.accelerometer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in a fixed order: attach the preview display, set rotation from the screen orientation,
     * pick a preview size, apply parameters, start the preview, then trigger one autofocus. A
     * failed Camera.open is swallowed and leaves camera null, so none of the setup runs.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Cleared first, so a failed open leaves AppUtils.camera null rather than pointing at an
        // earlier camera.
        AppUtils.camera = null;
        try {
            AppUtils.camera = Camera.open();
        } catch (Exception e) {
        }
        this.camera = AppUtils.camera;
        if (this.camera != null) {
            try {
                this.camera.setPreviewDisplay(holder);
                Camera.Parameters parameters = this.camera.getParameters();
                Resources resources = getResources();
                // Orientation 1 is Configuration.ORIENTATION_PORTRAIT: portrait turns both the
                // on-screen preview and the rotation recorded in captured pictures by 90 degrees,
                // and any other orientation uses 0.
                if (resources.getConfiguration().orientation == 1) {
                    this.camera.setDisplayOrientation(90);
                    parameters.setRotation(90);
                } else {
                    this.camera.setDisplayOrientation(0);
                    parameters.setRotation(0);
                }
                List<Camera.Size> previewSize = parameters.getSupportedPreviewSizes();
                Camera.Size optSize = getOptimalPreviewSize(previewSize, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
                parameters.setPreviewSize(optSize.width, optSize.height);
                this.camera.setParameters(parameters);
                this.camera.startPreview();
                focusCamera();
            } catch (Exception e) {
                e.getMessage();
                // The retry repeats the orientation setup but keeps the camera's own preview size.
                // If that also fails, the camera is released and this.camera is cleared so later
                // callbacks skip it.
                try {
                    Camera.Parameters parameters2 = this.camera.getParameters();
                    Resources resources2 = getResources();
                    if (resources2.getConfiguration().orientation == 1) {
                        this.camera.setDisplayOrientation(90);
                        parameters2.setRotation(90);
                    } else {
                        this.camera.setDisplayOrientation(0);
                        parameters2.setRotation(0);
                    }
                    this.camera.setParameters(parameters2);
                    this.camera.startPreview();
                    focusCamera();
                } catch (Exception e2) {
                    e.printStackTrace();
                    this.camera.release();
                    this.camera = null;
                }
            }
        }
    }

    /**
     * Removes this callback first so later surface events do not reach a released camera, then
     * stops the preview and releases the camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        holder.removeCallback(this);
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
                this.camera.setPreviewCallback(null);
                this.camera.release();
                this.camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests one autofocus pass with no completion callback; an exception from autoFocus is
     * caught here, so it cannot undo the preview a caller just started.
     */
    public void focusCamera() {
        try {
            if (this.camera != null) {
                try {
                    this.camera.autoFocus(null);
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("takePhoto ");
                    sb.append(e);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Picks the size closest in height to the target, preferring sizes whose aspect ratio is within 0.1 of the target's
    public final Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        // An empty list also yields null, because neither loop assigns.
        if (sizes == null) {
            return null;
        }
        // Example: a 1080x1920 portrait screen gives 0.5625. Sizes 1920x1080 and 1280x720 are near
        // 1.78, so the first loop matches neither. The fallback compares heights with 1920: 1080
        // is off by 840 and 720 by 1200, so 1920x1080 wins.
        double targetRatio = ((double) w) / ((double) h);
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = h;
        for (Camera.Size size : sizes) {
            if (Math.abs((((double) size.width) / ((double) size.height)) - targetRatio) <= 0.1d && ((double) Math.abs(size.height - targetHeight)) < minDiff) {
                optimalSize = size;
                minDiff = (double) Math.abs(size.height - targetHeight);
            }
        }
        // The fallback ignores aspect ratio and only minimizes the height difference; strict
        // less-than keeps the earlier size on a tie.
        if (optimalSize == null) {
            double minDiff2 = Double.MAX_VALUE;
            for (Camera.Size size2 : sizes) {
                if (((double) Math.abs(size2.height - targetHeight)) < minDiff2) {
                    optimalSize = size2;
                    minDiff2 = (double) Math.abs(size2.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Reapplies orientation and restarts the preview after a size or format change. Any failure
     * releases the camera and clears the camera field.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        int rotation;
        try {
            if (this.camera == null) {
                return;
            }
            Camera.Parameters parameters = this.camera.getParameters();
            if (getResources().getConfiguration().orientation == 1) {
                this.camera.setDisplayOrientation(90);
                rotation = 90;
            } else {
                this.camera.setDisplayOrientation(0);
                rotation = 0;
            }
            parameters.setRotation(rotation);
            this.camera.setParameters(parameters);
            this.camera.startPreview();
            focusCamera();
        } catch (Exception e) {
            e.printStackTrace();
            this.camera.release();
            this.camera = null;
        }
    }
}
