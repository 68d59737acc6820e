/*
 * Frames flow from the camera's preview callback into onPreviewFrame. It tries ZXing on the
 * luminance plane as delivered and, in portrait, once more turned a quarter turn; the first hit
 * clears resultHandler, stops the preview and only then calls the handler. startCamera and
 * surfaceCreated both call startPreview, which does nothing until both the camera and the surface
 * exist, so those two calls may come in either order. stopCamera releases the camera, while losing
 * the surface only stops the preview.
 */
package com.obmeren.zbar;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The camera screen's QR/bar-code scanner: shows the camera preview on its own surface, reads
 * each preview frame with ZXing and hands the first code found to its ResultHandler. Scanning then
 * pauses until the handler is set again and startCamera is called.
 */
public class ZBarScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Receives a decoded code. */
    public interface ResultHandler {
        void handleResult(Result result);
    }

    public Camera camera;
    public SurfaceHolder surfaceHolder;
    public ResultHandler resultHandler;
    public boolean autoFocus = true;
    /**
     * One reader is reused for every frame; decode resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    public ZBarScannerView(Context context) {
        this(context, null);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** Opens the camera (a negative id: the default back camera) and (re)starts its preview. */
    public void startCamera(int cameraId) {
        try {
            if (this.camera == null) {
                // Opens a camera only when none is held, so repeated calls just restart the
                // preview. Any failure is printed and leaves the view without a camera.
                this.camera = cameraId < 0 ? Camera.open() : Camera.open(cameraId);
            }
            startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopCamera() {
        if (this.camera != null) {
            this.camera.stopPreview();
            // The callback is removed before release, so no further frame reaches this view for
            // the released camera.
            this.camera.setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
        }
    }

    // Frames flow only once both the camera and the surface exist.
    private void startPreview() throws Exception {
        if (this.camera == null || this.surfaceHolder == null) {
            return;
        }
        this.camera.setPreviewDisplay(this.surfaceHolder);
        // In portrait the preview is shown turned 90 degrees; in any other orientation it is shown
        // unturned.
        this.camera.setDisplayOrientation(isPortrait() ? 90 : 0);
        this.camera.setPreviewCallback(this);
        this.camera.startPreview();
        if (this.autoFocus) {
            try {
                // A single focus pass with no callback. A camera that cannot focus throws, and
                // that exception is ignored so the preview keeps running.
                this.camera.autoFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        try {
            startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceHolder = null;
        if (this.camera != null) {
            // The camera stays open; a later surfaceCreated restarts the preview on the new
            // surface.
            this.camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        ResultHandler handler = this.resultHandler;
        if (handler == null) {
            return;
        }
        // The size is read from the camera's current parameters on every frame; the data is
        // treated as NV21, with the luminance plane first.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = decode(data, size.width, size.height);
        // In portrait a bar code held level on screen crosses the frame's columns, so the luminance
        // plane is also tried turned 90° clockwise.
        if (result == null && isPortrait()) {
            byte[] rotated = new byte[size.width * size.height];
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Pixel (x, y) goes to row x, column height-1-y of an image that is height
                    // pixels wide. Example for 640×480: (0, 0) lands at index 479, the top-right
                    // corner of a 480-wide, 640-high image.
                    rotated[x * size.height + size.height - 1 - y] = data[y * size.width + x];
                }
            }
            result = decode(rotated, size.height, size.width);
        }
        if (result != null) {
            // Cleared before the handler runs, so frames that arrive later are ignored, and the
            // handler may set itself again to resume scanning.
            this.resultHandler = null;
            camera.stopPreview();
            handler.handleResult(result);
        }
    }

    // Reads the luminance (Y) plane at the start of an NV21 frame.
    private Result decode(byte[] data, int width, int height) {
        try {
            return this.reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
        } catch (ReaderException e) {
            // Finding no code in a frame is an ordinary outcome and is reported as null.
            return null;
        } finally {
            this.reader.reset();
        }
    }
}
