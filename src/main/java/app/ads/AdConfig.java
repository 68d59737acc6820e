/*
 * Static ad settings shared across the app: the unit ids start empty until they are set, the
 * counters pace full-screen ads, and shouldShowAds gates every ad on network connectivity.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The ad settings: unit ids and the interstitial counter, written by SplashActivity from Remote Config.
 */
public class AdConfig {

    public static String nativeAdId = "";
    public static String bannerAdId = "";
    public static String splashAdId = "";
    public static String middleAdId = "";
    public static String appOpenAdId = "";

    /** Every middleCounter-th gated tap shows a full-screen ad; clickCount counts the taps. */
    public static int middleCounter = 3;
    public static int middleCounterBackup = 3;
    public static int clickCount = 0;

    /** true: the interstitial; false: the house full-screen ad. */
    public static boolean fullAdsEnabled = false;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Example: with no active network, or with one still connecting, the result is false and
        // shouldShowAds hides ads.
        return info != null && info.isConnected();
    }

    /** Ads are shown only while the device is online. */
    public static boolean shouldShowAds(Context context) {
        return isNetworkConnected(context);
    }
}
