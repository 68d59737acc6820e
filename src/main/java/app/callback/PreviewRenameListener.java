/*
 * Renames the previewed file from the rename dialog. After the name is checked, the file at
 * PreviewActivity.filePath moves into the current folder under appDirPath, with the trimmed name
 * and the current extension. After a successful rename, the static filePath, the activity's base
 * name and the file name label are updated and the dialog closes. A refused name or a failed
 * rename only shows a toast.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.obmeren.camscanner.PreviewActivity;

import app.download.StorageHelper;
import app.download.StoragePaths;
import app.download.UiHelper;

import java.io.File;

/**
 * PreviewRenameListener - Handles rename button click in rename dialog
 */
public class PreviewRenameListener implements View.OnClickListener {

    public final PreviewActivity activity;
    public final EditText text;
    public final AlertDialog dialog;

    public PreviewRenameListener(PreviewActivity activity, EditText text, AlertDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            String newName = text.getText().toString();
            // Blank text and the word "null" in any letter case are refused before any file is
            // touched.
            if (newName == null || newName.trim().isEmpty() || newName.equalsIgnoreCase("null")) {
                UiHelper.showToast(activity, "Please Enter Valid Folder Name!");
            } else if (newName.trim().equalsIgnoreCase(activity.baseName)) {
                UiHelper.showToast(activity, "Already Exists!");
            } 
            else if (new File(StoragePaths.appDirPath + "/" + StorageHelper.folderName + "/"
                    + newName.trim() + activity.extension).exists()) {
                UiHelper.showToast(activity, "Already Exists!");
            } else {
                String newPath = StoragePaths.appDirPath + "/" + StorageHelper.folderName + "/";
                File oldFile = new File(PreviewActivity.filePath);
                // The new name is the trimmed entered text plus the current extension, e.g. " invoice "
                // with ".pdf" gives "invoice.pdf".
                File newFile = new File(newPath + newName.trim() + activity.extension);

                if (oldFile.renameTo(newFile)) {
                    // filePath is set to the renamed file's absolute path, so later actions on
                    // this preview use the new file.
                    PreviewActivity.filePath = newFile.getAbsolutePath();
                    UiHelper.showToast(activity, "Renamed Successfully!");
                    dialog.dismiss();
                    activity.fileBaseName = newName.trim();
                    activity.mTvFileName.setText(newFile.getName());
                } else {
                    UiHelper.showToast(activity, "Failed to Rename!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
