/*
 * Retry handler for the scan-result dialog: it makes the activity the scanner's result handler
 * again, restarts the camera with the activity's barcode format and then dismisses the dialog. Any
 * error is printed.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;

import com.obmeren.camscanner.CameraActivity;

/**
 * Resumes scanning and closes the scan-result dialog.
 */
public class ScanResultRetryListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        try {
            activity.mScannerView.setResultHandler(activity);
            activity.mScannerView.startCamera(activity.barcodeFormat);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ScanResultRetryListener(CameraActivity cameraActivity, AlertDialog dialog) {
        this.activity = cameraActivity;
        this.dialog = dialog;
    }
}
