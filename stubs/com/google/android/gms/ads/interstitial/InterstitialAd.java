package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.NoFill;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: load always ends in
 * onAdFailedToLoad("No fill"), so no InterstitialAd is ever handed out.
 */
public abstract class InterstitialAd {
    /**
     * Context, unit id and request are ignored; the SDK loads with them.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        NoFill.post(callback::onAdFailedToLoad);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
