/*
 * Holds the permission array that the rationale dialog was built for. On the positive button it
 * passes that array unchanged to CameraActivity.requestCameraPermissions, together with the
 * activity.
 */
package app.callback;

import android.content.DialogInterface;

import com.obmeren.camscanner.CameraActivity;

/**
 * Positive button of the camera screen's permission rationale: requests the missing permissions.
 */
public class CameraPermissionDialogListener implements DialogInterface.OnClickListener {

    public final CameraActivity activity;
    public final String[] permissions;

    public CameraPermissionDialogListener(CameraActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CameraActivity.requestCameraPermissions(activity, permissions);
    }
}
