/*
 * Runs after SDK initialization to fill a container with a native ad from NativeAdRefresher's
 * shared state. A stored ad that was not clicked is shown again as is; otherwise a new AdLoader is
 * built, with NativeAdLoadedListener to render the result and RefreshClickListener to catch
 * clicks, and it replaces the refresher's static loader before loading.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class RefreshInitListener implements OnInitializationCompleteListener {
    public final Context context;
    public final FrameLayout container;

    public RefreshInitListener(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Context mContext = context;

        Log.e("sRefreshAd===", "mNativeAd >> " + NativeAdRefresher.nativeAd);
        Log.e("sRefreshAd===", "isClickedAd >> " + NativeAdRefresher.isClicked);

        NativeAd nativeAd = NativeAdRefresher.nativeAd;
        // Example: after a click, isClicked is true and nativeAd is null, so the else branch
        // clears the flag and loads a fresh ad.
        if (nativeAd != null && !NativeAdRefresher.isClicked) {
            NativeAdRefresher.showNativeAd((Activity) mContext, nativeAd, container);
        } else {
            NativeAdRefresher.isClicked = false;
            // Stored before loadAd, because NativeAdLoadedListener checks isLoading on this loader
            // when the ad arrives.
            NativeAdRefresher.adLoader = new AdLoader.Builder(mContext, AdConfig.nativeAdId)
                    .forNativeAd(new NativeAdLoadedListener(mContext, container))
                    .withAdListener(new RefreshClickListener(mContext, container))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            NativeAdRefresher.adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
