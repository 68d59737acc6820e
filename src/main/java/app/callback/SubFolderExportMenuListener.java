/*
 * Handles the folder screen's export menu. Copy sets the static FoldersDialog.copyMode flag before
 * showFoldersDialog is called, so the flag is already in place when the folder picker opens.
 * Save-to-gallery exports the selection through the activity. Both run only when isRapidClick
 * returns false, and every item returns true.
 */
package app.callback;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.camscanner.SubFolderActivity;

import app.download.UiHelper;
import app.folder.FoldersDialog;

/**
 * SubFolderExportMenuListener - Handles the export dropdown menu
 * (copy, save to gallery, upload)
 */
public class SubFolderExportMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final SubFolderActivity activity;

    public SubFolderExportMenuListener(SubFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        try {
            if (id == R.id.item_copy) {
                if (!UiHelper.isRapidClick()) {
                    FoldersDialog.copyMode = true;
                    SubFolderActivity.showFoldersDialog(activity);
                }

            } else if (id == R.id.item_saveToGallery) {

                if (!UiHelper.isRapidClick()) {
                    SubFolderActivity.saveSelectedToGallery(activity);
                }

            } else if (id == R.id.item_upload) {
                UiHelper.isRapidClick();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
