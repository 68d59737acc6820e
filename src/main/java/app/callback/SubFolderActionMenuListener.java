/*
 * Dispatches the folder screen's action menu: gallery import, the folder rename dialog and
 * selection mode. Each runs only when UiHelper.isRapidClick returns false, so a quick repeat tap
 * is dropped. Ids with no matching case pass through the switch untouched, and true is returned
 * for every item.
 */
package app.callback;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.camscanner.SubFolderActivity;

import app.download.UiHelper;

/**
 * SubFolderActionMenuListener - Handles the action dropdown menu
 * (import from gallery, rename folder, select)
 */
public class SubFolderActionMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final SubFolderActivity activity;

    public SubFolderActionMenuListener(SubFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        try {
            switch (id) {
                case R.id.item_importGallery:
                    if (!UiHelper.isRapidClick()) {
                        activity.openGalleryImport();
                    }
                    break;

                case R.id.item_rename:
                    if (!UiHelper.isRapidClick()) {
                        SubFolderActivity.showRenameDialog(activity);
                    }
                    break;

                case R.id.item_select:
                    if (!UiHelper.isRapidClick()) {
                        activity.enterSelectionMode();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
