/*
 * Worker body for saving the print sheet. It builds a time-stamped file name, makes sure the
 * output folder exists and compresses activity.resultBitmap into it. It then always dismisses the
 * progress dialog, and PrintDismissListener turns that dismissal into the return to the main
 * screen.
 */
package app.callback;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.obmeren.camscanner.PrintIDPhotoActivity;

import app.download.StorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the print screen's full-size sheet to the "ID Photo" output folder on a worker thread,
 * as a PNG when png is set and otherwise as a JPEG, then closes the progress dialog.
 */
public class PrintIdPhotoSaver implements Runnable {
    public final PrintIDPhotoActivity activity;
    public final boolean png;
    public final ProgressDialog dialog;

    public PrintIdPhotoSaver(PrintIDPhotoActivity activity, boolean png, ProgressDialog dialog) {
        this.activity = activity;
        this.png = png;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // A PNG saved at 14:05:09 gets the name IDPhoto_<day>_140509.png. Two saves within the
            // same second share a name, and the second overwrites the first.
            String fileName = "IDPhoto_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + (png ? ".png" : ".jpg");
            File outputDir = StorageHelper.getNamedOutputDir("ID Photo");
            outputDir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(outputDir, fileName));
            // Quality 100 matters only for JPEG; PNG is lossless and ignores the quality value.
            activity.resultBitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dismiss listener takes the user back to the main screen.
        dialog.dismiss();
    }
}
