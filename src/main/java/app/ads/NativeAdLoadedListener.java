/*
 * Receives each native ad loaded by NativeAdRefresher's loader and, when that loader reports no
 * load still in progress, stores the ad in the refresher's static field and renders it into the
 * given container.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final Context context;
    public final FrameLayout container;

    public NativeAdLoadedListener(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {

        if (NativeAdRefresher.adLoader.isLoading()) {
            Log.e("Admob--- sRefreshAd===", "isLoading >> ");
        } else {
            NativeAdRefresher.nativeAd = nativeAd;
            NativeAdRefresher.showNativeAd(context, nativeAd, container);
        }
    }
}
