/*
 * Routes the image viewer's popup menu: rename opens the viewer's rename dialog and share starts
 * its share flow. Each action runs only when UiHelper does not report a rapid repeat click. Other
 * item ids are ignored, and every item returns true, marking the click as handled.
 */
package app.callback;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.camscanner.ImageViewerActivity;

import app.download.UiHelper;

/**
 * ImageViewerMenuListener - Handles ImageViewerActivity options menu (rename, share)
 */
public class ImageViewerMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ImageViewerActivity activity;

    public ImageViewerMenuListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        try {
            if (id == R.id.item_rename) {
                if (!UiHelper.isRapidClick()) {
                    ImageViewerActivity.showRenameDialog(activity);
                }
            } else if (id == R.id.item_share) {
                if (!UiHelper.isRapidClick()) {
                    ImageViewerActivity.openShare(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
