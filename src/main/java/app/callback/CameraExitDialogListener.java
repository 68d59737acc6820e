/*
 * Dialog button handler for the camera screen. It dismisses the dialog first and then finishes the
 * activity, so the dialog is not left attached to a finishing window.
 */
package app.callback;

import android.content.DialogInterface;

import com.obmeren.camscanner.CameraActivity;

/**
 * OK on the camera screen's "no flash" error dialog: closes the camera screen.
 */
public class CameraExitDialogListener implements DialogInterface.OnClickListener {

    public final CameraActivity activity;

    public CameraExitDialogListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
