/*
 * Handles one captured camera preview frame: it stops the preview, then on a background thread
 * converts the NV21 frame to JPEG, decodes it into a Bitmap and stores it on the camera activity.
 * The Bitmap is also written to a temporary JPEG file under the storage root. If the write
 * succeeds, work moves to the UI thread, where the current tab decides the next step. On tab 2 the
 * image fills the front or back ID-card slot, chosen by the activity's shot count; on other tabs
 * except 4 it is shown and the scan screen opens once. Preview restarts on the UI thread whether
 * the write succeeds or fails.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.View;

import com.obmeren.camscanner.CameraActivity;
import com.obmeren.camscanner.IDCardActivity;
import com.obmeren.camscanner.ScanActivity;

import ads.render.bridge.AppUtils;

import app.download.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * CameraPreviewCallback - Handles camera preview frame capture
 */
public class CameraPreviewCallback implements Camera.PreviewCallback {

    /**
     * Shared state for every stage: the worker thread and both UI runnables read and write
     * capturedBitmap, idCardShots, the tab and image views and the launch flags through this
     * reference.
     */
    public final CameraActivity activity;

    public CameraPreviewCallback(CameraActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        try {
            // The size is read here and captured as a final local, so the worker thread gets the
            // frame's dimensions without touching the Camera object again.
            final Camera.Size previewSize = camera.getParameters().getPreviewSize();
            // No further frames arrive until restartPreview runs. That happens on the UI thread
            // once saving the image has succeeded or failed.
            camera.stopPreview();
            (new Thread(new Runnable() {
                // The conversion and file write run on a new thread, so onPreviewFrame returns
                // right after stopping the preview.
                public void run() {
                    try {
                        int width = previewSize.width;
                        int height = previewSize.height;
                        Bitmap bitmap = null;
                        // NV21 is the default preview format. The data must
                        // match previewSize or the conversion fails.
                        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
                        // The initial capacity is the raw frame length. For example, a 640x480
                        // NV21 frame is 640*480*3/2 = 460800 bytes; the stream grows past this if
                        // the JPEG is larger.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
                        // Compresses the full frame rectangle at quality 100, then decodes the
                        // JPEG bytes back to a Bitmap. If compression reports failure, bitmap
                        // stays null and the save branch below is skipped.
                        if (yuvimage.compressToJpeg(new Rect(0, 0, width, height), 100, baos)) {
                            byte[] bytes = baos.toByteArray();
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }

                        // Stored on the activity before the null check, because the UI runnables
                        // read the image from this field and not from the local.
                        CameraPreviewCallback.this.activity.capturedBitmap = bitmap;
                        if (CameraPreviewCallback.this.activity.capturedBitmap != null) {
                            try {
                                // Builds rootPath + "/tempImg/.temp.jpg", the same file name for
                                // every capture.
                                String path = (new StringBuffer()).append(StoragePaths.rootPath + "/" + "tempImg").append(File.separator + ".temp.jpg").toString();
                                // The UI branch runs only when saveBitmap returns true; false goes
                                // to the branch that uncounts the shot.
                                if (AppUtils.saveBitmap(CameraPreviewCallback.this.activity.capturedBitmap, path, Bitmap.CompressFormat.JPEG)) {
                                    CameraPreviewCallback.this.activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Activity target;
                                            Runnable task;
                                            // Tab 2 is the ID-card flow. idCardShots picks the
                                            // slot: 1 stores the front image and relabels the
                                            // prompt for the back; 2 stores the back, resets the
                                            // count to 0 and opens IDCardActivity with CALLTYPE 1.
                                            // Any other count only disables the tabs.
                                            if (CameraActivity.currentTab == 2) {
                                                target = CameraPreviewCallback.this.activity;
                                                task = new Runnable() {
                                                    public void run() {
                                                        try {
                                                            // The tab layout is disabled and made unclickable on
                                                            // every ID-card capture; nothing in this class turns
                                                            // it back on.
                                                            CameraPreviewCallback.this.activity.simpleTabLayout.setEnabled(false);
                                                            AppUtils.setTabsClickable(CameraPreviewCallback.this.activity.simpleTabLayout, Boolean.FALSE);
                                                            if (CameraPreviewCallback.this.activity.idCardShots == 1) {
                                                                CameraPreviewCallback.this.activity.txtSide.setText("Back Page");
                                                                IDCardActivity.frontBitmap = CameraPreviewCallback.this.activity.capturedBitmap;
                                                            } else if (CameraPreviewCallback.this.activity.idCardShots == 2) {
                                                                IDCardActivity.backBitmap = CameraPreviewCallback.this.activity.capturedBitmap;
                                                                CameraPreviewCallback.this.activity.idCardShots = 0;
                                                                CameraPreviewCallback.this.activity.txtSide.setText("Front Page");
                                                                Intent intent = new Intent(CameraPreviewCallback.this.activity, IDCardActivity.class);
                                                                intent.putExtra("CALLTYPE", 1);
                                                                CameraPreviewCallback.this.activity.startActivity(intent);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                };
                                            } else {
                                                target = CameraPreviewCallback.this.activity;
                                                // On tab 4 nothing happens. On any other tab the
                                                // image is shown and capturePending is set, and
                                                // ScanActivity is started for request 100 only when
                                                // previewEnabled is true and scanLaunched is false.
                                                task = new Runnable() {
                                                    public void run() {
                                                        try {
                                                            if (CameraActivity.currentTab != 4) {
                                                                CameraPreviewCallback.this.activity.capturePending = true;
                                                                CameraPreviewCallback.this.activity.ivCapturedImg.setImageBitmap(CameraPreviewCallback.this.activity.capturedBitmap);
                                                                CameraPreviewCallback.this.activity.ivCapturedImg.setVisibility(View.VISIBLE);
                                                                if (CameraActivity.currentTab != 4 && CameraPreviewCallback.this.activity.previewEnabled && !CameraPreviewCallback.this.activity.scanLaunched) {
                                                                    // The flag is set before startActivityForResult, so
                                                                    // a later frame handled while it is still true
                                                                    // cannot launch a second ScanActivity.
                                                                    CameraPreviewCallback.this.activity.scanLaunched = true;
                                                                    Intent intent = new Intent(CameraPreviewCallback.this.activity, ScanActivity.class);
                                                                    intent.putExtra("selectContent", 4);
                                                                    CameraPreviewCallback.this.activity.startActivityForResult(intent, 100);
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                };
                                            }

                                            // Both branches target the same activity, and this
                                            // runnable is already on the UI thread, so
                                            // runOnUiThread runs the task at once, before
                                            // restartPreview below.
                                            target.runOnUiThread(task);
                                            System.gc();
                                            // Preview restarts only after the tab task has applied
                                            // the capture, so the next frame cannot race the UI
                                            // update.
                                            CameraPreviewCallback.this.activity.restartPreview();
                                        }
                                    });
                                } else {
                                    // The image was not saved: an ID card shot is not counted,
                                    // and frame delivery starts again so the next shutter press
                                    // can capture.
                                    CameraPreviewCallback.this.activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (CameraActivity.currentTab == 2) {
                                                CameraPreviewCallback.this.activity.idCardShots--;
                                            }
                                            CameraPreviewCallback.this.activity.restartPreview();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            })).start();
        } catch (Exception e) {
            // This outer catch covers getParameters, stopPreview and starting the thread; a
            // failure in any of them is only printed.
            e.printStackTrace();
        }

    }

}
