/*
 * Full-screen callback attached to each loaded interstitial; it reaches the manager, its listener
 * and the load's context through the load callback that created it. After dismissal or a failed
 * show it clears the manager's ad, notifies the current listener and, unless skipReload is set,
 * starts the next load with that context.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialCallback extends FullScreenContentCallback
{
    public final InterstitialAdManager.InterstitialLoadCallback loadCallback;

    public InterstitialCallback(InterstitialAdManager.InterstitialLoadCallback loadCallback)
    {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        Log.e("TAG", "The ad was dismissed.");
        // Cleared first so that a showAd during the reload starts a new load behind the dialog
        // instead of reusing the spent ad.
        loadCallback.manager.interstitialAd = null;
        if (!loadCallback.manager.skipReload)
        {
            loadCallback.manager.loadAd(loadCallback.context);
        }
        AdCallback listener = loadCallback.manager.listener;
        if (null != listener)
        {
            loadCallback.manager.listener.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
        loadCallback.manager.interstitialAd = null;
        // The progress dialog is closed before any show, so the listener of the showAd that
        // showed this ad is notified whether or not a dialog is still open.
        InterstitialAdManager.dismissProgress();
        AdCallback listener = loadCallback.manager.listener;
        if (null != listener)
        {
            loadCallback.manager.listener.onAdFailedToShow();
        }
        if (!loadCallback.manager.skipReload)
        {
            loadCallback.manager.loadAd(loadCallback.context);
        }
        Log.e("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent()
    {
        Log.e("TAG", "The ad was shown.");
    }
}
