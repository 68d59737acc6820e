/*
 * Ad callback for the adjustment screen's save. Whether the interstitial closes or never shows, it
 * passes the saved page's Uri to AdjustActivity.showPreview, so the user reaches the preview
 * either way.
 */
package app.callback;

import android.net.Uri;

import com.obmeren.camscanner.AdjustActivity;

import app.ads.AdCallback;

/**
 * After the interstitial shown on an adjustment save (closed or failed), opens the preview of
 * the saved page.
 */
public class AdjustAdCloseListener implements AdCallback {
    public final AdjustActivity activity;
    public final Uri uri;

    public AdjustAdCloseListener(AdjustActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onAdClosed() {
        AdjustActivity.showPreview(activity, uri);
    }

    @Override
    public void onAdFailedToShow() {
        AdjustActivity.showPreview(activity, uri);
    }
}
