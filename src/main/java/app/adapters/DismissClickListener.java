/*
 * Closes the given dialog on click. It serves as the delete dialog's cancel button, and it ignores
 * the adapter argument.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissClickListener implements View.OnClickListener {

    public DismissClickListener(FolderListAdapter adapter, AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
