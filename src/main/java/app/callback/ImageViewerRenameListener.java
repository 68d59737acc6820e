/*
 * Validates a new image name from the rename dialog and renames the viewed file within its folder
 * under appDirPath, keeping its extension. On success, the shared SubFolderAdapter.imagePaths
 * entry at the viewer's current index gets the new path, the dialog closes and the viewer
 * finishes. Each rejected or failed case only shows a toast and leaves the dialog open.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.obmeren.camscanner.ImageViewerActivity;

import app.download.StoragePaths;
import app.download.UiHelper;
import app.adapters.SubFolderAdapter;

import java.io.File;

/**
 * ImageViewerRenameListener - Handles rename image dialog positive button click
 */
public class ImageViewerRenameListener implements View.OnClickListener {

    public final ImageViewerActivity activity;
    public final EditText text;
    public final AlertDialog dialog;

    public ImageViewerRenameListener(ImageViewerActivity activity, EditText text, AlertDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Trimmed once, so the name checked is the name the file gets.
            String newName = text.getText().toString().trim();

            // Blank input and the literal text "null" in any letter case, for example "NULL", are
            // refused before any file access.
            if (newName == null || newName.trim().isEmpty() || newName.equalsIgnoreCase("null")) {
                UiHelper.showToast(activity, "Please Enter Valid Folder Name!");
            } else if (newName.trim().equalsIgnoreCase(activity.baseName)) {
                UiHelper.showToast(activity, "Already Exists!");
            } else if (new File(StoragePaths.appDirPath + "/" + ImageViewerActivity.folderName + "/" +
                    newName.trim() + activity.extension).exists()) {
                UiHelper.showToast(activity, "Already Exists!");
            } else {
                String newPath = StoragePaths.appDirPath + "/" + ImageViewerActivity.folderName + "/";
                File oldFile = new File(activity.imagePath);
                if (oldFile.renameTo(new File(newPath + newName + activity.extension))) {

                    // Keep the shared image list in step with the renamed file
                    if (SubFolderAdapter.imagePaths != null &&
                            !SubFolderAdapter.imagePaths.isEmpty() &&
                            SubFolderAdapter.imagePaths.size() > activity.currentIndex) {
                        // The size check keeps set() in range; with 3 paths, a currentIndex of 3
                        // skips the update while the rename itself still stands.
                        SubFolderAdapter.imagePaths.set(activity.currentIndex, newPath + newName + activity.extension);
                    }

                    UiHelper.showToast(activity, "Renamed Successfully!");
                    dialog.dismiss();
                    activity.finish();
                } else {
                    UiHelper.showToast(activity, "Failed to Rename!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
