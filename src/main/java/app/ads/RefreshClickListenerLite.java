/*
 * Lite counterpart: load failures are ignored, and a click flags NativeAdRefresherLite as clicked,
 * forgets its stored ad and asks it to refresh straight away, without initializing the SDK again.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class RefreshClickListenerLite extends AdListener {
    public final Context context;
    public final FrameLayout container;

    public RefreshClickListenerLite(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        android.util.Log.e("Admob--- sRefreshAd===","onAdClicked >> ");
        NativeAdRefresherLite.isClicked = true;
        NativeAdRefresherLite.nativeAd = null;
        // The context must be an Activity, or this cast throws before the refresh starts.
        Activity activity = (Activity) context;
        NativeAdRefresherLite.refreshAd(activity, container);
    }
}
