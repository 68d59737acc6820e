/*
 * Ad listener for the native loader built in RefreshInitListener: load failures are only logged,
 * with code, message and response info. A click marks the ad as clicked, drops the stored ad and
 * runs SDK initialization again, whose completion listener then loads a replacement into the same
 * container.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public final class RefreshClickListener extends AdListener {
    public final Context context;
    public final FrameLayout container;

    public RefreshClickListener(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.e("Admob--- "+"onAdFailedToLoad===", "getCode >> " + adError.getCode());
        Log.e("Admob--- "+"onAdFailedToLoad===", "getMessage >> " + adError.getMessage());
        Log.e("Admob--- "+"onAdFailedToLoad===", "getResponseInfo >> " + adError.getResponseInfo());
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Log.e("Admob--- sRefreshAd===","onAdClicked >> ");
        NativeAdRefresher.isClicked = true;
        NativeAdRefresher.nativeAd = null;
        // The context must be an Activity; any other context throws ClassCastException here,
        // outside the try.
        Activity activity = (Activity) context;
        try {
            MobileAds.initialize(activity, new RefreshInitListener(activity, container));
        } catch (Exception ignored) {
        }
    }
}
