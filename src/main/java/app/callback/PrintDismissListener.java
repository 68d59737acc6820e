/*
 * Dismiss listener for the print screen's progress dialog. PrintIdPhotoSaver dismisses that dialog
 * after writing, whether or not the write worked, and this then calls
 * PrintIDPhotoActivity.returnToMain.
 */
package app.callback;

import android.content.DialogInterface;

import com.obmeren.camscanner.PrintIDPhotoActivity;

/**
 * Once the save dialog of the print screen closes, returns to the main screen.
 */
public class PrintDismissListener implements DialogInterface.OnDismissListener {
    public final PrintIDPhotoActivity activity;

    public PrintDismissListener(PrintIDPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PrintIDPhotoActivity.returnToMain(activity);
    }
}
