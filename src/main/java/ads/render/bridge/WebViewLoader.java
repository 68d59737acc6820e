package ads.render.bridge;

import android.content.Context;

import com.google.android.gms.ads.internal.zza;
import com.google.android.gms.ads.internal.zzs;

public final class WebViewLoader implements AsyncTransform {
    public final Context context;
    public final RequestSettings requestConfig;
    public final SdkVersionInfo versionInfo;
    public final zza adOwner;
    public final String url;

    public WebViewLoader(Context context, RequestSettings requestConfig, SdkVersionInfo versionInfo, zza adOwner, String url) {
        this.context = context;
        this.requestConfig = requestConfig;
        this.versionInfo = versionInfo;
        this.adOwner = adOwner;
        this.url = url;
    }

    @Override public final AdFuture apply(Object input) {
        zzs.zzd();
        AdWebView adWebView = AdWebViewFactory.create(this.context, AdWebViewSize.defaultSize(), "", false, false, this.requestConfig,
                null, this.versionInfo, null, null, this.adOwner, new AdEventRecorder(), null, null);
        WebViewFuture future = new WebViewFuture<>(adWebView);
        ((AdWebViewClient) ((AdWebViewImpl) adWebView).getWebViewClient()).loadListener = new PageLoadListener(future);
        ((AdWebViewImpl) adWebView).webView.loadUrl(this.url);
        return future;
    }
}
