/*
 * Runnable that shows the PDF-saved snackbar for the given file on the multi-scan screen, on
 * whichever thread calls run().
 */
package app.callback;

import com.obmeren.camscanner.MultiScanDocumetsActivity;

import app.download.UiHelper;

import java.io.File;

/**
 * Shows the saved-PDF notice for a file.
 */
public class MultiScanFileTask implements Runnable {

    public final MultiScanDocumetsActivity activity;
    public final File file;

    public MultiScanFileTask(MultiScanDocumetsActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        UiHelper.showPdfSavedSnackbar(activity, file);
    }
}
