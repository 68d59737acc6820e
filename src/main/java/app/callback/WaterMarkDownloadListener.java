/*
 * Starts a download from the watermark screen when clicked, but only if UiHelper reports a network
 * connection. The status text and progress bar are shown, and the button is relabeled and
 * disabled. Then an UnzipDownloadTask runs with the URL and file name, with the activity passed as
 * both of its last two arguments. With no connection, only a toast appears and no view changes.
 */
package app.callback;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmeren.camscanner.WaterMarkActivity;
import com.obmeren.utils.CustomHorizontalProgresNoNum;

import app.download.UiHelper;
import app.download.UnzipDownloadTask;

public class WaterMarkDownloadListener implements View.OnClickListener {
    public final WaterMarkActivity activity;
    public final TextView statusText;
    public final CustomHorizontalProgresNoNum progressBar;
    public final Button downloadButton;
    public final String url;
    public final String fileName;

    public WaterMarkDownloadListener(WaterMarkActivity activity, TextView statusText, CustomHorizontalProgresNoNum progressBar, Button downloadButton, String url, String fileName) {
        this.activity = activity;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.downloadButton = downloadButton;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        if (UiHelper.isNetworkConnected(activity)) {
            statusText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            downloadButton.setText("Downloading...");
            // Turning off both enabled and clickable stops a second tap from starting another
            // download; nothing in this class turns them back on.
            downloadButton.setEnabled(false);
            downloadButton.setClickable(false);
                new UnzipDownloadTask(progressBar, statusText, activity, activity).execute(url, fileName);
        } else {
            UiHelper.showToast(activity, "Enable Internet to start download!");
        }
    }
}
