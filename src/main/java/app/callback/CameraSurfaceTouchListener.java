/*
 * Touch listener that forwards every event on its view to CameraActivity.gestureDetector.
 */
package app.callback;

import android.view.MotionEvent;
import android.view.View;

import com.obmeren.camscanner.CameraActivity;

/**
 * Feeds touches on the camera preview to the camera screen's gesture detector (tap focuses,
 * fling switches the mode tab).
 */
public class CameraSurfaceTouchListener implements View.OnTouchListener {

    public final CameraActivity activity;

    public CameraSurfaceTouchListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's answer, so the view keeps receiving a gesture's later events only
        // when the detector handled the down event.
        return activity.gestureDetector.onTouchEvent(event);
    }
}
