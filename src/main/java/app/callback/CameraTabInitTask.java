/*
 * Selects the tab at the activity's initialTab index; an index with no tab makes getTabAt return
 * null, and the resulting exception is only printed.
 */
package app.callback;

import com.obmeren.camscanner.CameraActivity;

/**
 * Selects the camera screen's initial tab.
 */
public class CameraTabInitTask implements Runnable {
    
    public final CameraActivity activity;
    
    public CameraTabInitTask(CameraActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            activity.simpleTabLayout.getTabAt(activity.initialTab).select();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
