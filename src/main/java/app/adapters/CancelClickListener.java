/*
 * Handles the cancel button of the rename dialog built in MenuClickListener. It hides the soft
 * keyboard that was opened for the name field, then dismisses the dialog.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.download.UiHelper;

public class CancelClickListener implements View.OnClickListener {

    public final FolderListAdapter owner;
    public final AlertDialog dialog;

    public CancelClickListener(FolderListAdapter adapter, AlertDialog dialog) {
        this.owner = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UiHelper.hideKeyboard(owner.activity);
        dialog.dismiss();
    }
}
