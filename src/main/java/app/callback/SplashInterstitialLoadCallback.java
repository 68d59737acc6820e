/*
 * Load callback for the splash interstitial. activity.interstitialAd refers to the ad only while
 * it is loaded or on screen, and every path sets it back to null before calling openMainActivity.
 * A failed load skips straight to MainActivity. A loaded ad is shown immediately after its content
 * callback is registered.
 */
package app.callback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obmeren.camscanner.SplashActivity;

/**
 * Splash interstitial: shows the ad as soon as it loads and opens MainActivity once it is closed or
 * fails to show; with no ad, MainActivity opens at once.
 */
public class SplashInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final SplashActivity activity;

    public SplashInterstitialLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        // The content callback is registered before show, so neither a dismissal nor a show
        // failure can arrive unhandled.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared first, so the spent ad is not kept or shown again.
                activity.interstitialAd = null;
                activity.openMainActivity();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                activity.interstitialAd = null;
                activity.openMainActivity();
            }
        });
        interstitialAd.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.interstitialAd = null;
        activity.openMainActivity();
    }
}
