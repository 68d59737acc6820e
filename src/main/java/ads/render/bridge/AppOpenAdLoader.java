package ads.render.bridge;

import android.content.Context;

import ads.wrapper.ObjectWrapper;

public final class AppOpenAdLoader extends ClientApiCall {

    public final Context context;
    public final AdLoaderRegistry registry;
    public final AdSizeInfo adSize;
    public final String adUnitId;
    public final LoaderOptions options;

    public AppOpenAdLoader(AdLoaderRegistry registry, Context context, AdSizeInfo adSize, String adUnitId, LoaderOptions options) {
        this.registry = registry;
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.options = options;
    }

    @Override
    public final Object createFallback() {
        AdLoaderRegistry.logFallback(this.context, "app_open");
        return new FallbackLoader();
    }

    @Override
    public final Object createLocal() {
        return this.registry.localFactory.create(this.context, this.adSize, this.adUnitId, this.options, 4);
    }

    @Override
    public final Object createRemote(RemoteClientApi api) {
        return api.createAppOpenLoader(new ObjectWrapper<>(this.context), this.adSize, this.adUnitId, this.options, 210890000);
    }
}
