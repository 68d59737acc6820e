/*
 * After SDK initialization, shows NativeAdRefresherLite's stored native ad in the container if one
 * exists and was not clicked; otherwise it clears the click flag and builds a new loader whose
 * Lite listeners render the result and handle clicks, then loads one ad.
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

public final class RefreshInitListenerLite implements OnInitializationCompleteListener {
    public final Context context;
    public final FrameLayout container;

    public RefreshInitListenerLite(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Context mContext = context;

        Log.e("sRefreshAd===", "mNativeAd >> " + NativeAdRefresherLite.nativeAd);
        Log.e("sRefreshAd===", "isClickedAd >> " + NativeAdRefresherLite.isClicked);

        NativeAd nativeAd = NativeAdRefresherLite.nativeAd;
        if (nativeAd != null && !NativeAdRefresherLite.isClicked) {
            // The cast requires the context to be an Activity.
            NativeAdRefresherLite.showNativeAd((Activity) mContext, nativeAd, container);
        } else {
            // Resetting the flag here means the next refresh reuses the ad this load stores, until
            // another click.
            NativeAdRefresherLite.isClicked = false;
            // Stored before loadAd, since NativeAdLoadedListenerLite reads this loader's isLoading
            // when the ad arrives.
            NativeAdRefresherLite.adLoader = new AdLoader.Builder(mContext, AdConfig.nativeAdId)
                    .forNativeAd(new NativeAdLoadedListenerLite(mContext, container))
                    .withAdListener(new RefreshClickListenerLite(mContext, container))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            NativeAdRefresherLite.adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
