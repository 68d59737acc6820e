/*
 * Handles a tap on a print size in the ID-photo layout list. The chooser dialog closes first, then
 * the print screen opens with the image URI and the tapped item's text. When AdConfig allows ads,
 * a static click counter shared across calls decides whether an ad comes first. On the tap where
 * it equals middleCounter, an interstitial or an in-app ad dialog is shown, and the print screen
 * opens only from that ad's close or failure callback.
 */
package app.callback;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.obmeren.FullAdsCustom.FullCustomAdsDailog;
import com.obmeren.camscanner.IDPhotoActivity;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.InterstitialAdManager;
import app.adapters.TitleDescAdapter;

/**
 * Handler for selecting a print layout size.
 * Shows an ad when one is due, then opens the print screen.
 */
public class IDPhotoItemClickListener implements AdapterView.OnItemClickListener {
    public final IDPhotoActivity activity;
    public final Dialog dialog;
    public final Uri uri;
    public final TitleDescAdapter adapter;

    public IDPhotoItemClickListener(IDPhotoActivity activity, Dialog dialog, Uri uri, TitleDescAdapter adapter) {
        this.activity = activity;
        this.dialog = dialog;
        this.uri = uri;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        try {
            dialog.dismiss();
            if (AdConfig.shouldShowAds(activity)) {
                // Show an ad once the click counter reaches the interval
                if (AdConfig.clickCount == AdConfig.middleCounter) {
                    if (AdConfig.fullAdsEnabled) {
                        // Interstitial ad
                        InterstitialAdManager.getInstance().showAd(activity, new AdCallback() {
                            @Override
                            public void onAdFailedToShow() {
                                IDPhotoActivity.openPrintActivity(activity, uri, adapter.getItem(position).toString());
                            }

                            @Override
                            public void onAdClosed() {
                                IDPhotoActivity.openPrintActivity(activity, uri, adapter.getItem(position).toString());
                            }
                        });
                    } else {
                        // Use custom in-app ad dialog
                        activity.adDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                            @Override
                            public void delete() {
                                activity.adDialog.dismiss();
                                IDPhotoActivity.openPrintActivity(activity, uri, adapter.getItem(position).toString());
                            }
                        });
                        // Not cancelable, so the dialog can only be left through delete(), which
                        // is where the print screen opens.
                        activity.adDialog.setCancelable(false);
                        activity.adDialog.show(activity.getSupportFragmentManager(), "");
                    }
                    // The reset runs as soon as the ad is requested, not when it closes, so the
                    // cycle restarts even if the ad later fails to show.
                    AdConfig.clickCount = 0;
                } else {
                    AdConfig.clickCount++;
                    IDPhotoActivity.openPrintActivity(activity, uri, adapter.items.get(position).toString());
                }
            } else {
                IDPhotoActivity.openPrintActivity(activity, uri, adapter.items.get(position).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
