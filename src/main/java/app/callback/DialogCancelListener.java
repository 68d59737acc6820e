/*
 * Cancel button handler that hides the soft keyboard and then dismisses the dialog. An exception
 * from either step is printed and swallowed, and the preview is left as it was.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;

import com.obmeren.camscanner.PreviewActivity;

import app.download.UiHelper;

/**
 * DialogCancelListener - Closes the preview's rename dialog, hiding the keyboard, so no rename happens.
 */
public class DialogCancelListener implements View.OnClickListener {

    public final PreviewActivity activity;
    public final AlertDialog dialog;

    public DialogCancelListener(PreviewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            UiHelper.hideKeyboard(activity);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
