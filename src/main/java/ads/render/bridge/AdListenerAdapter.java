package ads.render.bridge;

import com.google.android.gms.ads.AdListener;

public final class AdListenerAdapter extends AdEventListenerBase {
    public final AdListener listener;

    public AdListenerAdapter(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailedToLoad(AdErrorInfo error) {
        if (this.listener != null) {
            this.listener.onAdFailedToLoad(error.toLoadAdError());
        }
    }

    @Override
    public final void onErrorCode(int i) {
    }

    @Override
    public final void onClosed() {
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
    }

    @Override
    public final void onOtherEvent() {
    }

    @Override
    public final void onLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    @Override
    public final void onOpened() {
        if (this.listener != null) {
            this.listener.onAdOpened();
        }
    }

    @Override
    public final void onClicked() {
        if (this.listener != null) {
            this.listener.onAdClicked();
        }
    }

    @Override
    public final void onImpression() {
        if (this.listener != null) {
            this.listener.onAdImpression();
        }
    }
}
