/*
 * Same role for NativeAdRefresherLite: when its loader is not still loading, the ad is saved in
 * the shared static field and shown in the container; otherwise it is dropped without logging.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedListenerLite implements NativeAd.OnNativeAdLoadedListener {
    public final Context context;
    public final FrameLayout container;

    public NativeAdLoadedListenerLite(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (!NativeAdRefresherLite.adLoader.isLoading()) {
            NativeAdRefresherLite.nativeAd = nativeAd;
            NativeAdRefresherLite.showNativeAd(context, nativeAd, container);
        }
    }
}
