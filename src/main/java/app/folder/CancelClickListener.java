/*
 * Closes the given alert dialog when clicked; the folders dialog passed to the constructor is not
 * kept.
 */
package app.folder;

import android.app.AlertDialog;
import android.view.View;

public class CancelClickListener implements View.OnClickListener{
    public final AlertDialog dialog;

    public CancelClickListener(FoldersDialog folders, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
