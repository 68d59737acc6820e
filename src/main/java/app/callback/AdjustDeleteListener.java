/*
 * Click handler for the house-ad dialog held in AdjustActivity.adsDialog. delete dismisses that
 * dialog before opening the preview, so the dialog is not left over the next screen.
 */
package app.callback;

import android.net.Uri;

import com.obmeren.FullAdsCustom.FullCustomAdsDailog;
import com.obmeren.camscanner.AdjustActivity;

/**
 * Closing the house ad shown on an adjustment save: dismisses it and opens the preview of the
 * saved page.
 */
public class AdjustDeleteListener implements FullCustomAdsDailog.OnClickListener {
    public final AdjustActivity activity;
    public final Uri uri;

    public AdjustDeleteListener(AdjustActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void delete() {
        activity.adsDialog.dismiss();
        AdjustActivity.showPreview(activity, uri);
    }
}
