/*
 * Dismisses the image viewer's alert dialog when clicked; any exception thrown by dismiss is
 * caught and printed, so it does not propagate out of the click handler.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;

import com.obmeren.camscanner.ImageViewerActivity;

/**
 * ImageViewerDismissListener - Closes a dialog.
 */
public class ImageViewerDismissListener implements View.OnClickListener {

    public final ImageViewerActivity activity;
    public final AlertDialog dialog;

    public ImageViewerDismissListener(ImageViewerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
