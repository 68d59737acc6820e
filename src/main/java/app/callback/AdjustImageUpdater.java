/*
 * Runnable that puts activity.resultBitmap into adjustView; it must run on the UI thread, after
 * resultBitmap holds the new result.
 */
package app.callback;

import com.obmeren.camscanner.AdjustActivity;

/**
 * Shows the adjustment screen's newly computed result bitmap.
 */
public class AdjustImageUpdater implements Runnable {
    public final AdjustActivity activity;

    public AdjustImageUpdater(AdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adjustView.setImageBitmap(activity.resultBitmap);
    }
}
