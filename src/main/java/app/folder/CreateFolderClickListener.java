/*
 * Handles the OK button of the new-folder prompt. It reads the typed name, creates that folder
 * under the app directory, reloads the folders dialog's grid and then closes the prompt.
 */
package app.folder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.download.StoragePaths;
import app.download.UiHelper;

import java.io.File;

public class CreateFolderClickListener implements View.OnClickListener{

    public final FoldersDialog folders;
    public final EditText input;
    public final AlertDialog dialog;

    public CreateFolderClickListener(FoldersDialog folders, EditText input, AlertDialog dialog) {
        this.folders = folders;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String folName = input.getText().toString();
        // Rejects empty or blank names, "null" in any letter case and names holding a path
        // separator. The prompt stays open.
        if(folName != null && !folName.trim().isEmpty() && !folName.equalsIgnoreCase("null") && !folName.contains(File.separator)){

            // The name is trimmed here, so "  Scans " becomes the folder "Scans", and the
            // existence check below uses that trimmed path.
            File folder = new File(StoragePaths.appDirPath+"/"+folName.trim());
            if(!folder.exists()){
                folder.mkdirs();
                // Reloads before dismissing so the new folder is already in the grid behind the
                // prompt when the prompt closes.
                folders.refreshFolders(folders);
                dialog.dismiss();
            }
            else {
                // An existing folder leaves the prompt open so the name can be edited and tried
                // again.
                UiHelper.showToast(folders.getContext(),"Already Exists!");
            }
        }
        else {
            UiHelper.showToast(folders.getContext(),"Please Enter Valid Folder Name!");
        }

    }
}
