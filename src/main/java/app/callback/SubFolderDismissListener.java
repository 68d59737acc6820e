/*
 * Cancel handler for the folder dialogs. It dismisses the dialog and then hides the soft keyboard
 * through UiHelper; if dismissing throws, the keyboard step is skipped and the exception is
 * printed.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;

import com.obmeren.camscanner.SubFolderActivity;

import app.download.UiHelper;

/**
 * SubFolderDismissListener - Closes a dialog and hides the keyboard.
 */
public class SubFolderDismissListener implements View.OnClickListener {

    public final SubFolderActivity activity;
    public final AlertDialog dialog;

    public SubFolderDismissListener(SubFolderActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            UiHelper.hideKeyboard(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
