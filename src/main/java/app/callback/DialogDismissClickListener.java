/*
 * Button handler that only dismisses the dialog. Unlike SaveNameListener, it leaves the keyboard
 * and PreviewActivity.fileBaseName as they are, and an exception from dismiss is printed rather
 * than thrown.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.View;

import com.obmeren.camscanner.PreviewActivity;

/**
 * DialogDismissClickListener - Closes the preview's save-name dialog without saving.
 */
public class DialogDismissClickListener implements View.OnClickListener {

    public final PreviewActivity activity;
    public final AlertDialog dialog;

    public DialogDismissClickListener(PreviewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
