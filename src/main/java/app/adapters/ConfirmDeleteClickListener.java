/*
 * Confirms the deletion of a folder from the delete dialog. It resolves the name against the app's
 * storage directory and deletes it recursively. On success it closes the dialog and asks the main
 * activity to reload its folder list.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.download.StoragePaths;

import com.obmeren.camscanner.MainActivity;

import java.io.File;

public class ConfirmDeleteClickListener implements View.OnClickListener {

    public final String path;
    public final AlertDialog dialog;

    /**
     * The adapter argument is not kept; the listener needs only the folder name and the dialog.
     */
    public ConfirmDeleteClickListener(FolderListAdapter adapter, String path, AlertDialog dialog) {
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            String rootDir = StoragePaths.appDirPath;
            String fullPath = rootDir + "/" + path;

            File folderToDelete = new File(fullPath);

            // If the delete reports failure, the dialog stays open and nothing is reloaded; any
            // exception is only logged.
            if (FolderListAdapter.deleteRecursive(folderToDelete)) {
                dialog.dismiss();
                MainActivity mainActivity = MainActivity.instance;
                // The reload is skipped when no main activity instance is set.
                if (mainActivity != null) {
                    mainActivity.loadFolders();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
