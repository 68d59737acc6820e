package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: events of a shown
 * interstitial or app-open ad, all empty by default.
 */
public abstract class FullScreenContentCallback {
    /**
     * The SDK's onAdClicked and onAdImpression are absent here.
     */
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
