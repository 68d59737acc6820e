/*
 * Shows an app-open ad whenever the whole app returns to the foreground, and keeps one loaded ad
 * ready for that. The constructor registers the object for activity callbacks and for process
 * lifecycle events. The activity callbacks keep currentActivity pointing at the last started or
 * resumed activity, and the process event ON_START runs onStart. onStart either shows the cached
 * ad on currentActivity or, when none is usable, starts a load whose result is kept with its load
 * time. Setting the static skipNextStart lets other code suppress exactly one show.
 */
package com.obmeren.Ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdConfig;
import app.ads.AppOpenAdCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obmeren.camscanner.MyApplication;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {


    // When set, the next foreground start shows no ad and clears the flag.
    public static boolean skipNextStart = false;

    /**
     * Last loaded ad; a failed load leaves it as it was.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final MyApplication application;
    public Activity currentActivity;

    public static boolean isShowingAd = false;

    /**
     * Wall-clock milliseconds of the last successful load.
     */
    public long loadTime = 0;

    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    public void loadAd() {
        // Do not load another ad while a fresh one is available.
        if (isAdAvailable()) {
            return;
        }


        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {

                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                application,
                AdConfig.appOpenAdId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    /**
     * 14400000 ms is 4 × 60 × 60 × 1000, so an ad loaded at 10:00 stops counting as available at
     * 14:00.
     */
    public boolean isAdAvailable() {
        // A loaded ad counts as available for four hours.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        if (!skipNextStart) {
            // A load started here fills the cache for a later foreground start; nothing is shown
            // on this one.
            if (isShowingAd || !isAdAvailable()) {

                loadAd();
                return;
            }
            appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));
            appOpenAd.show(currentActivity);
        } else {

            skipNextStart = false;


        }


    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even one that was not current.
        currentActivity = null;

    }




}
