/*
 * Entry points for the small native slot: loadAd, loadSmallAd and showSmallAd all end in
 * MobileAds.initialize with a RefreshInitListenerLite, whose completion does the actual work,
 * while refreshAd calls that listener directly. Rendering goes through NativeAdRefresher.render
 * with the body left out and VideoEndListenerLite for video.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The small native ad of the editing screens: its own cached ad, loader and click flag (apart from
 * NativeAdRefresher's), loading through RefreshInitListenerLite and rendering without the body text.
 */
public class NativeAdRefresherLite {
    public static NativeAd nativeAd;
    public static boolean isClicked = false;
    public static AdLoader adLoader;

    /** Starts the SDK; its init listener shows the cached ad or loads a fresh one. */
    public static void loadAd(Activity activity, FrameLayout container) {
        try {
            // Initialization exceptions are swallowed, so the slot simply stays empty.
            MobileAds.initialize(activity, new RefreshInitListenerLite(activity, container));
        } catch (Exception ignored) {
        }
    }

    public static void loadSmallAd(Activity activity, FrameLayout container) {
        loadAd(activity, container);
    }

    public static void showSmallAd(Activity activity, FrameLayout container) {
        loadAd(activity, container);
    }

    /** After a click: the same show-or-load step, without initialising the SDK again. */
    public static void refreshAd(Activity activity, FrameLayout container) {
        // Calls the listener directly with a null status and skips MobileAds.initialize, so no
        // real initialization status is passed here.
        new RefreshInitListenerLite(activity, container).onInitializationComplete(null);
    }

    public static void showNativeAd(Context context, NativeAd ad, FrameLayout container) {
        NativeAdRefresher.render(context, ad, container, false, new VideoEndListenerLite());
    }
}
