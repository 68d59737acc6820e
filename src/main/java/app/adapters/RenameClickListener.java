/*
 * Checks and applies a folder rename typed into the rename dialog. The name is trimmed and refused
 * if it is empty, is the text null, equals the current name ignoring case, or already exists in
 * the app directory; otherwise the folder is renamed in place. Success closes the dialog, reloads
 * the main activity's folder list and hides the keyboard. Each failure shows a toast and leaves
 * the dialog open.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import android.widget.EditText;

import app.download.StoragePaths;
import app.download.UiHelper;

import com.obmeren.camscanner.MainActivity;

import java.io.File;

public class RenameClickListener implements View.OnClickListener {

    public final FolderListAdapter owner;
    public final EditText nameInput;
    public final String originalName;
    public final int position;
    public final AlertDialog dialog;

    public RenameClickListener(FolderListAdapter adapter, EditText nameInput, String originalName, int position,
            AlertDialog dialog) {
        this.owner = adapter;
        this.nameInput = nameInput;
        this.originalName = originalName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String newName = nameInput.getText().toString();
        // For example, "  " fails the trim().isEmpty() check and "NULL" fails the ignore-case
        // check, so both lead to the invalid-name toast.
        if (newName != null && !newName.trim().isEmpty() && !newName.equalsIgnoreCase("null")) {
            // The comparison is with originalName, the name shown when the dialog opened. For
            // example, renaming Docs to docs is refused as already existing.
            if (newName.trim().equalsIgnoreCase(originalName)) {
                UiHelper.showToast(owner.activity, "Already Exists!");
                return;
            }

            String folderPath = StoragePaths.appDirPath;
            File newFolder = new File(folderPath + "/" + newName.trim());

            if (newFolder.exists()) {
                UiHelper.showToast(owner.activity, "Already Exists!");
                return;
            }

            // The source path is read from folderNames at position at this moment, not taken from
            // originalName.
            String oldPath = StoragePaths.appDirPath + "/" + owner.folderNames[position];
            File oldFolder = new File(oldPath);
            File targetFolder = new File(StoragePaths.appDirPath + "/" + newName.trim());

            // renameTo returns false on failure instead of throwing, and that case is reported by
            // a toast.
            if (oldFolder.renameTo(targetFolder)) {
                // Success: dismiss, refresh
                dialog.dismiss();

                MainActivity mainActivity = MainActivity.instance;
                if (mainActivity != null) {
                    mainActivity.loadFolders();
                }

                UiHelper.hideKeyboard(owner.activity);
            } else {
                UiHelper.showToast(owner.activity, "Failed to Rename!");
            }

        } else {
            UiHelper.showToast(owner.activity, "Please Enter Valid Folder Name!");
        }
    }
}
