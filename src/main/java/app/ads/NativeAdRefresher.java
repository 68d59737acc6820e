/*
 * Shared native-ad rendering: render inflates the ad layout, binds the headline, an optional body
 * and the call to action, registers a video callback when the ad has video, and puts the view
 * alone in the container. showNativeAd is the full form with the body and VideoEndListener, and
 * NativeAdRefresherLite calls render without the body. The static fields are process-wide, so
 * every screen sees the same cached ad, loader and click flag.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jrg.app.document.scanner.docscan.R;

/**
 * State of the native ad slot loaded through RefreshInitListener (the cached ad, its loader and
 * whether it was clicked), and the rendering of a loaded ad into its container.
 */
public class NativeAdRefresher {
    public static NativeAd nativeAd;
    public static boolean isClicked = false;
    public static AdLoader adLoader;

    /** Inflates the native-ad layout, binds the ad's assets and puts it alone in the container. */
    public static void showNativeAd(Context context, NativeAd ad, FrameLayout container) {
        render(context, ad, container, true, new VideoEndListener());
    }

    /** Renders an ad into the container; the small slot (NativeAdRefresherLite) leaves the body out. */
    static void render(Context context, NativeAd ad, FrameLayout container, boolean withBody,
                       VideoController.VideoLifecycleCallbacks videoListener) {
        // attachToRoot is false so the view gets the container's layout params but is added only
        // after binding.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.layout_native_ad, container, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(ad.getHeadline());
        // Each asset view is registered with the NativeAdView so taps on it count as ad clicks;
        // hidden assets are never registered.
        adView.setHeadlineView(headline);
        // The body is hidden both for the small slot and for ads that have no body text.
        if (!withBody || ad.getBody() == null) {
            body.setVisibility(View.GONE);
        } else {
            body.setText(ad.getBody());
            adView.setBodyView(body);
        }
        if (ad.getCallToAction() == null) {
            callToAction.setVisibility(View.GONE);
        } else {
            callToAction.setText(ad.getCallToAction());
            adView.setCallToActionView(callToAction);
        }
        MediaContent media = ad.getMediaContent();
        // Only ads with video content get the lifecycle callback; image ads skip it.
        if (media != null && media.getVideoController().hasVideoContent()) {
            media.getVideoController().setVideoLifecycleCallbacks(videoListener);
        }
        // setNativeAd comes after every asset view is registered, since the SDK attaches the ad to
        // the views registered at that point.
        adView.setNativeAd(ad);
        // Clearing first keeps one ad per container when an ad is rendered again.
        container.removeAllViews();
        container.addView(adView);
    }
}
