/*
 * Click listener bound to the camera screen: each click calls focusCamera on
 * activity.mCameraPreview once, and nothing else.
 */
package app.callback;

import android.view.View;

import com.obmeren.camscanner.CameraActivity;

/**
 * Click on the camera preview: asks the camera for one focus pass.
 */
public class CameraCaptureClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public CameraCaptureClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mCameraPreview.focusCamera();
    }
}
