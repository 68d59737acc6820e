/*
 * Acts on a tap of the QR or barcode result card, chosen by the isUrl flag fixed at construction.
 * A URL opens through an ACTION_VIEW intent; any other text goes to the clipboard with a toast.
 * Afterwards the activity becomes the scanner's result handler again, the camera restarts with its
 * barcode format, and the dialog closes. An exception in any earlier step skips the rest and is
 * only printed.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obmeren.Ads.AppOpenManager;
import com.obmeren.camscanner.CameraActivity;

/**
 * Handler for clicking on the QR/Barcode result card.
 * If it's a URL, it opens in a web browser.
 * Otherwise, it copies the text to the clipboard.
 * Always resumes scanning and closes the dialog.
 */
public class ScanResultClickListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final boolean isUrl;
    public final TextView resultText;
    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        try {
            if (isUrl) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(resultText.getText().toString()));
                activity.startActivity(browserIntent);
                // The AppOpenManager flag is raised only after the browser intent has been
                // started.
                AppOpenManager.skipNextStart = true;
            } else {
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("label", resultText.getText()));
                Toast.makeText(activity, "Copied Text", Toast.LENGTH_SHORT).show();
            }
            // The result handler is set before startCamera, so the restarted scanner reports its
            // next decode to the activity.
            activity.mScannerView.setResultHandler(activity);
            activity.mScannerView.startCamera(activity.barcodeFormat);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ScanResultClickListener(CameraActivity cameraActivity, boolean isUrl,
                                   TextView resultText, AlertDialog dialog) {
        this.activity = cameraActivity;
        this.isUrl = isUrl;
        this.resultText = resultText;
        this.dialog = dialog;
    }
}
