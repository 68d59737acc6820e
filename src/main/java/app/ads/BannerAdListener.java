/*
 * Banner ad listener that only logs load success and load failure under one tag; open, close and
 * click events are accepted and ignored.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener
{
    @Override
    public void onAdLoaded()
    {
        Log.e("Admob---"+"banner", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError)
    {
        Log.e("Admob---"+"banner", "onAdFailedToLoad");
    }

    @Override
    public void onAdOpened()
    {
    }

    @Override
    public void onAdClosed()
    {
    }

    @Override
    public void onAdClicked()
    {
    }
}
