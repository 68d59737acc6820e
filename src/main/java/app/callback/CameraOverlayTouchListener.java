/*
 * Adds no behaviour: onTouch is inherited, so touches on the overlay reach the same
 * gestureDetector as touches on the preview.
 */
package app.callback;

import com.obmeren.camscanner.CameraActivity;

/**
 * Feeds touches on the overlay above the preview to the camera screen's gesture detector, as
 * CameraSurfaceTouchListener does for the preview itself.
 */
public class CameraOverlayTouchListener extends CameraSurfaceTouchListener {

    public CameraOverlayTouchListener(CameraActivity activity) {
        super(activity);
    }
}
