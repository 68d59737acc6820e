package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeAd: the assets of a loaded native ad. The
 * stand-in never fills, so no NativeAd is ever handed out.
 */
public abstract class NativeAd {
    /**
     * The SDK's icon, image, price and store getters are absent.
     */
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract MediaContent getMediaContent();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
