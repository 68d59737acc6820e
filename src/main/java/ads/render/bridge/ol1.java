package ads.render.bridge;

/**
 * The app's static helpers: native-library setup, storage, gallery, ads and sizes.
 */
public class ol1 {

    /**
     * Banner ad in the container: loads an AdView with the banner unit id while ads may be shown,
     * otherwise hides the container. A failed load only logs (BannerAdListener), leaving it empty.
     */
    public static void h0(android.widget.FrameLayout container, android.app.Activity activity) {
        if (container == null) {
            return;
        }
        if (!app.ads.AdConfig.shouldShowAds(activity)) {
            container.setVisibility(android.view.View.GONE);
            return;
        }
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(app.ads.AdConfig.bannerAdId);
        adView.setAdListener(new app.ads.BannerAdListener());
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
