/*
 * Shows the launch screen and decides where to go next. It copies ad unit ids, a counter and an
 * ad-mode flag from Firebase Remote Config into the static AdConfig fields, then starts a new
 * fetch-and-activate. After a 2000 ms delay it picks the next step. With a network and
 * fullAdsEnabled true it loads the splash interstitial. With a network and the flag false it shows
 * a custom ad dialog that cannot be cancelled, and with no network it opens MainActivity straight
 * away. The pending step is kept in nextStep so onStop can cancel it and onRestart can post it
 * again.
 */
package com.obmeren.camscanner;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.ads.AdConfig;
import app.base.ImmersiveActivity;
import app.callback.SplashConfigCompleteListener;
import app.callback.SplashInterstitialLoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;

public class SplashActivity extends ImmersiveActivity {


    /**
     * Created only in the delayed step when fullAdsEnabled is false; the field is set before
     * show() runs, so the dialog's click callback always finds it non-null.
     */
    public FullCustomAdsDailog adsDialog;
    public InterstitialAd interstitialAd;

    public FirebaseRemoteConfig remoteConfig;
    /**
     * The step taken after the splash delay, until it has run. It is held back while the screen is
     * stopped and posted again when the screen restarts.
     */
    public Runnable nextStep;
    /**
     * Built when the activity is constructed on the main thread, so the no-argument constructor
     * binds it to the main looper and the delayed step runs on the UI thread.
     */
    public final Handler handler = new Handler();

    @Override
    public void initViews() {


        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // A minimum fetch interval of 1 second makes almost every launch fetch again instead of
        // reusing cached values; the fetch gives up after 5 seconds.
        builder.setMinimumFetchIntervalInSeconds(1);
        builder.setFetchTimeoutInSeconds(5);
        final FirebaseRemoteConfigSettings settings = builder.build();
        remoteConfig.setConfigSettingsAsync(settings);

        // Defaults: the key/value entries of the XML resource
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // These reads run before fetchAndActivate below, so they see only values already active,
        // not this launch's fetch; an empty string leaves the matching AdConfig field at its
        // current value.
        if (!remoteConfig.getString("Admob_Appid_DocScanner").isEmpty())
            remoteConfig.getString("Admob_Appid_DocScanner");

        if (!remoteConfig.getString("Admob_Native_DocScanner").isEmpty())
            AdConfig.nativeAdId = remoteConfig.getString("Admob_Native_DocScanner");

        if (!remoteConfig.getString("Admob_Banner_DocScanner").isEmpty())
            AdConfig.bannerAdId = remoteConfig.getString("Admob_Banner_DocScanner");

        if (!remoteConfig.getString("Admob_Interstitial_Splash_DocScanner").isEmpty())
            AdConfig.splashAdId = remoteConfig.getString("Admob_Interstitial_Splash_DocScanner");

        if (!remoteConfig.getString("Admob_Interstitial_Middle_DocScanner").isEmpty())
            AdConfig.middleAdId = remoteConfig.getString("Admob_Interstitial_Middle_DocScanner");

        if (!remoteConfig.getString("Admob_App_Open_Ads_DocScanner").isEmpty())
            AdConfig.appOpenAdId = remoteConfig.getString("Admob_App_Open_Ads_DocScanner");

        // Integer.parseInt throws NumberFormatException when the value is not a plain integer, for
        // example "3 " with a trailing space, which ends initViews at this line.
        if (!remoteConfig.getString("Admob_Interstitial_Middle_Counter_DocScanner").isEmpty())
            AdConfig.middleCounter = Integer.parseInt(remoteConfig.getString("Admob_Interstitial_Middle_Counter_DocScanner"));

        // Reads the same key as above, so middleCounterBackup starts equal to middleCounter; a
        // value of "3" sets both to 3.
        if (!remoteConfig.getString("Admob_Interstitial_Middle_Counter_DocScanner").isEmpty())
            AdConfig.middleCounterBackup = Integer.parseInt(remoteConfig.getString("Admob_Interstitial_Middle_Counter_DocScanner"));

        // The emptiness test runs on the string form of the value, and getBoolean then turns that
        // value into true or false.
        if (!remoteConfig.getString("FullAdsTF_DocScanner").isEmpty())
            AdConfig.fullAdsEnabled = remoteConfig.getBoolean("FullAdsTF_DocScanner");


        // Logs each raw value at error level, empty ones included, so the active config can be
        // checked in logcat.
        Log.e("id_appid",remoteConfig.getString("Admob_Appid_DocScanner"));
        Log.e("id_native",remoteConfig.getString("Admob_Native_DocScanner"));
        Log.e("id_banner",remoteConfig.getString("Admob_Banner_DocScanner"));
        Log.e("id_splash",remoteConfig.getString("Admob_Interstitial_Splash_DocScanner"));
        Log.e("id_middle",remoteConfig.getString("Admob_Interstitial_Middle_DocScanner"));
        Log.e("id_open",remoteConfig.getString("Admob_App_Open_Ads_DocScanner"));
        Log.e("id_counter",remoteConfig.getString("Admob_Interstitial_Middle_Counter_DocScanner"));
        Log.e("id_counter1",remoteConfig.getString("Admob_Interstitial_Middle_Counter_DocScanner"));
        Log.e("id_tf",remoteConfig.getString("FullAdsTF_DocScanner"));

        // Add the completion listener on the main thread and bind it to this activity's lifecycle
        Task<Boolean> fetchTask = remoteConfig.fetchAndActivate();
        // Registering with this activity makes the Tasks API drop the listener when the activity
        // stops; what it does with the result is inside SplashConfigCompleteListener.
        SplashConfigCompleteListener completeListener = new SplashConfigCompleteListener(this);
        fetchTask.addOnCompleteListener(this, completeListener);

        // Assigning nextStep inline keeps the exact Runnable that was posted, which onRestart
        // posts again if onStop cancelled it before it ran.
        handler.postDelayed(nextStep = new Runnable() {
            @Override
            public void run() {
                // Cleared first so that once the step has started, a later stop and restart does
                // not run it a second time.
                nextStep = null;
                if (AdConfig.isNetworkConnected(SplashActivity.this)) {
                    if (AdConfig.fullAdsEnabled) {
                        SplashActivity mContext = SplashActivity.this;
                        // A second connectivity check, made with the application context; if it
                        // fails, the user goes on to MainActivity without waiting for an ad load.
                        if (AdConfig.isNetworkConnected(mContext.getApplicationContext())) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            // Uses the splash unit id from AdConfig, which the remote value
                            // replaces when it is non-empty; the load result goes to
                            // SplashInterstitialLoadCallback together with this activity.
                            InterstitialAd.load(mContext, AdConfig.splashAdId, adRequest,
                                    new SplashInterstitialLoadCallback(mContext));
                        } else {
                            mContext.openMainActivity();
                        }
                    } else {
                        adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                            @Override
                            public void delete() {
                                adsDialog.dismiss();
                                openMainActivity();
                            }
                        });
                        // Back press and outside taps cannot close the dialog, so its delete()
                        // callback is the only way forward from this branch.
                        adsDialog.setCancelable(false);
                        adsDialog.show(getSupportFragmentManager(), "");
                    }
                } else {
                    openMainActivity();
                }
            }
        }, 2000);

    }

    public void openMainActivity() {
        // CLEAR_TASK together with NEW_TASK empties the current task before MainActivity starts,
        // so this splash screen leaves the back stack and Back from MainActivity does not return
        // here.
        startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending callback, which cancels the delayed step, while
        // nextStep still holds it for onRestart.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (nextStep != null) {
            // Posts again with the full 2000 ms, not the time that was left: a stop at 1500 ms
            // followed by a restart waits another 2000 ms.
            handler.postDelayed(nextStep, 2000);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

}
