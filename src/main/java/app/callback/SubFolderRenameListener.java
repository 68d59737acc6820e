/*
 * Renames the current folder, directly under appDirPath, to the trimmed entered name. Input is
 * refused if it is blank or "null", if it matches the current name ignoring case, or if a folder
 * with that name already exists. Otherwise a successful rename updates folderName and the title,
 * reloads the file list and closes the dialog. The keyboard is hidden after each click, including
 * after a caught exception.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.obmeren.camscanner.SubFolderActivity;

import app.download.StoragePaths;
import app.download.UiHelper;

import java.io.File;

/**
 * SubFolderRenameListener - Handles rename folder button click
 */
public class SubFolderRenameListener implements View.OnClickListener {

    public final SubFolderActivity activity;
    public final EditText text;
    public final AlertDialog dialog;

    public SubFolderRenameListener(SubFolderActivity activity, EditText text, AlertDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            String newName = text.getText().toString();
            if (newName != null && !newName.trim().isEmpty() && !newName.equalsIgnoreCase("null")) {

                // Because the comparison ignores case, changing only the letter case, for example
                // "Docs" to "docs", is refused here.
                if (newName.trim().equalsIgnoreCase(activity.folderName)) {
                    UiHelper.showToast(activity, "Already Exists!");
                } else {
                    if (new File(StoragePaths.appDirPath + "/" + newName.trim()).exists()) {
                        UiHelper.showToast(activity, "Already Exists!");
                    } else {
                        File oldDir = new File(StoragePaths.appDirPath + "/" + activity.folderName);
                        if (oldDir.renameTo(new File(StoragePaths.appDirPath + "/" + newName.trim()))) {
                            // folderName is set before loadFiles runs, so it already holds the new
                            // name during the reload.
                            activity.folderName = newName.trim();
                            activity.folderNameText.setText(activity.folderName);
                            activity.loadFiles();
                            dialog.dismiss();
                        } else {
                            UiHelper.showToast(activity, "Failed to Rename!");
                        }
                    }
                }
            } else {
                UiHelper.showToast(activity, "Please Enter Valid Folder Name!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UiHelper.hideKeyboard(activity);
    }
}
