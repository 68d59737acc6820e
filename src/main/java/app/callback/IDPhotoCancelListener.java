/*
 * On a click, dismisses the dialog given at construction; the activity reference is kept alongside
 * it, and the dialog must not be null.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.obmeren.camscanner.IDPhotoActivity;

/**
 * Closes the dialog.
 */
public class IDPhotoCancelListener implements View.OnClickListener {
    public final IDPhotoActivity activity;
    public final Dialog dialog;

    public IDPhotoCancelListener(IDPhotoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
