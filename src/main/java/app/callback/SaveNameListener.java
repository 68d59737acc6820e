/*
 * Click handler for the save-name dialog's confirm button. It validates the trimmed name, then
 * hides the keyboard and closes the dialog. It stores the name in fileBaseName before calling
 * saveBitmapAsDocument with the bitmap and the share flag. A set closeScreen finishes the activity
 * last.
 */
package app.callback;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.obmeren.camscanner.PreviewActivity;

import app.download.UiHelper;

/**
 * SaveNameListener - Saves the preview's page under the name typed in the save-name dialog, then
 * shares it when share is set and closes the screen when closeScreen is set.
 */
public class SaveNameListener implements View.OnClickListener {

    public final PreviewActivity activity;
    public final EditText text;
    public final Bitmap bitmap;
    public final boolean share;
    public final boolean closeScreen;
    public final AlertDialog dialog;

    public SaveNameListener(PreviewActivity activity, EditText text, Bitmap bitmap, boolean share, boolean closeScreen, AlertDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.bitmap = bitmap;
        this.share = share;
        this.closeScreen = closeScreen;
        this.dialog = dialog;
    }

    /**
     * A blank name keeps the dialog open with a toast; otherwise the page is written as name.jpg.
     */
    @Override
    public void onClick(View v) {
        try {
            // Trimming makes a name of only spaces count as blank, and "  Invoice " is stored as
            // "Invoice".
            String name = text.getText().toString().trim();
            if (name.isEmpty()) {
                UiHelper.showToast(activity, "Please Enter Valid Name!");
                return;
            }
            UiHelper.hideKeyboard(activity);
            dialog.dismiss();
            activity.fileBaseName = name;
            activity.saveBitmapAsDocument(bitmap, share);
            // finish comes only after saveBitmapAsDocument has returned, so the activity is still
            // alive while the save is started.
            if (closeScreen) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
