package com.obmeren.camscanner;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.util.Log;

import app.ads.AdConfig;
import app.base.ImmersiveActivity;
import app.callback.SplashConfigCompleteListener;
import app.callback.SplashInterstitialLoadCallback;

import b.m.d.b0;
import b.m.d.j0;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;

import d.c.b.b.e.m.j.n0;
import ads.render.bridge.ol1;
import d.c.b.b.m.e0;
import d.c.b.b.m.f0;
import d.c.b.b.m.i;
import d.c.b.b.m.k;
import d.c.b.b.m.t;
import d.c.d.v.j;
import d.c.d.v.o;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Launch screen. It applies remote ad settings over the XML defaults. After a fixed delay it then
 * loads a splash interstitial, shows the custom full-screen dialog, or goes straight to
 * MainActivity.
 */
public class SplashActivity extends ImmersiveActivity {


    public FullCustomAdsDailog adsDialog;
    public InterstitialAd interstitialAd;

    public j remoteConfig;

    @Override
    public void initViews() {


        remoteConfig = j.e();
        o.b_2 builder = new o.b_2();
        builder.b = 1;
        builder.a = 5;
        final o settings = builder.a();
        final j config = remoteConfig;
        ol1.g(config.c, () -> config.j(settings));

        // Read the key/value entries of the XML defaults into a map
        Context context = remoteConfig.a;
        // Stays empty when resources are missing. On a parse error it keeps the entries read
        // before the failure. In both cases it still reaches n(defaults) below.
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
                String tag = null;
                String key = null;
                String value = null;
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // Key and value are reset at every closing entry, so a pair never carries
                        // into the next entry. An entry lacking either part is dropped, and a
                        // repeated key keeps its last value.
                        if (parser.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            }
                            key = null;
                            value = null;
                        }
                        // The tag is cleared on any end tag, so whitespace text between elements
                        // cannot overwrite key or value.
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT && tag != null) {
                        if (tag.equals("key")) {
                            key = parser.getText();
                        } else if (tag.equals("value")) {
                            value = parser.getText();
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        remoteConfig.n(defaults);

        // Each override applies only when the value is non-empty. An empty value leaves the
        // matching AdConfig field as it was.
        if (!remoteConfig.f("Admob_Appid_DocScanner").isEmpty())
            remoteConfig.f("Admob_Appid_DocScanner");

        if (!remoteConfig.f("Admob_Native_DocScanner").isEmpty())
            AdConfig.nativeAdId = remoteConfig.f("Admob_Native_DocScanner");

        if (!remoteConfig.f("Admob_Banner_DocScanner").isEmpty())
            AdConfig.bannerAdId = remoteConfig.f("Admob_Banner_DocScanner");

        if (!remoteConfig.f("Admob_Interstitial_Splash_DocScanner").isEmpty())
            AdConfig.splashAdId = remoteConfig.f("Admob_Interstitial_Splash_DocScanner");

        if (!remoteConfig.f("Admob_Interstitial_Middle_DocScanner").isEmpty())
            AdConfig.middleAdId = remoteConfig.f("Admob_Interstitial_Middle_DocScanner");

        if (!remoteConfig.f("Admob_App_Open_Ads_DocScanner").isEmpty())
            AdConfig.appOpenAdId = remoteConfig.f("Admob_App_Open_Ads_DocScanner");

        // The value must be a decimal integer such as "3", otherwise Integer.parseInt throws
        // NumberFormatException.
        if (!remoteConfig.f("Admob_Interstitial_Middle_Counter_DocScanner").isEmpty())
            AdConfig.middleCounter = Integer.parseInt(remoteConfig.f("Admob_Interstitial_Middle_Counter_DocScanner"));

        if (!remoteConfig.f("Admob_Interstitial_Middle_Counter_DocScanner").isEmpty())
            AdConfig.middleCounterBackup = Integer.parseInt(remoteConfig.f("Admob_Interstitial_Middle_Counter_DocScanner"));

        if (!remoteConfig.f("FullAdsTF_DocScanner").isEmpty())
            AdConfig.fullAdsEnabled = remoteConfig.d("FullAdsTF_DocScanner");


        Log.e("id_appid",remoteConfig.f("Admob_Appid_DocScanner"));
        Log.e("id_native",remoteConfig.f("Admob_Native_DocScanner"));
        Log.e("id_banner",remoteConfig.f("Admob_Banner_DocScanner"));
        Log.e("id_splash",remoteConfig.f("Admob_Interstitial_Splash_DocScanner"));
        Log.e("id_middle",remoteConfig.f("Admob_Interstitial_Middle_DocScanner"));
        Log.e("id_open",remoteConfig.f("Admob_App_Open_Ads_DocScanner"));
        Log.e("id_counter",remoteConfig.f("Admob_Interstitial_Middle_Counter_DocScanner"));
        Log.e("id_counter1",remoteConfig.f("Admob_Interstitial_Middle_Counter_DocScanner"));
        Log.e("id_tf",remoteConfig.f("FullAdsTF_DocScanner"));

        // Add the completion listener on the main thread and bind it to this activity's lifecycle
        i<Boolean> fetchTask = remoteConfig.c();
        SplashConfigCompleteListener completeListener = new SplashConfigCompleteListener(this);
        e0 taskImpl = (e0) fetchTask;
        Executor mainExecutor = k.a;
        f0.a(mainExecutor);
        t completionListener = new t<>(mainExecutor, completeListener);
        taskImpl.b_4.b(completionListener);
        b.w.t.k(this, "Activity must not be null");
        WeakReference<n0> reference = n0.m.get(this);
        n0 lifecycleFragment;
        // Reuse the fragment cached for this activity while its weak reference is still live.
        // Otherwise find it by tag, or add a new one, and cache it.
        if (reference == null || (lifecycleFragment = reference.get()) == null) {
            try {
                lifecycleFragment = (n0) getSupportFragmentManager().I("SupportLifecycleFragmentImpl");
            } catch (ClassCastException e) {
                // A fragment under this tag with a different type is treated as a hard error
                // rather than replaced.
                throw new IllegalStateException("Fragment with tag SupportLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl",
                        e);
            }
            // A fragment that is being removed is not reused; a fresh one is added and committed
            // in its place.
            if (lifecycleFragment == null || lifecycleFragment.isRemoving()) {
                lifecycleFragment = new n0();
                b0 fragmentManager = getSupportFragmentManager();
                j0 transaction = new b.m.d.a_2(fragmentManager);
                transaction.e(0, lifecycleFragment, "SupportLifecycleFragmentImpl", 1);
                transaction.d();
            }
            n0.m.put(this, new WeakReference<>(lifecycleFragment));
        }
        e0.a_2 stopCallback = lifecycleFragment.b("TaskOnStopCallback", e0.a_2.class);
        // Only one stop callback exists per lifecycle fragment, so listeners added by repeated
        // calls share its list.
        if (stopCallback == null) {
            stopCallback = new e0.a_2(lifecycleFragment);
        }
        // The list is locked while adding. The weak reference lets the listener be collected along
        // with the activity.
        synchronized (stopCallback.k) {
            stopCallback.k.add(new WeakReference<>(completionListener));
        }
        taskImpl.p();

        // The no-argument Handler posts to the current thread's Looper. The 2000 ms delay keeps
        // the splash on screen for 2 seconds before any navigation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AdConfig.isNetworkConnected(SplashActivity.this)) {
                    if (AdConfig.fullAdsEnabled) {
                        SplashActivity mContext = SplashActivity.this;
                        if (AdConfig.isNetworkConnected(mContext.getApplicationContext())) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(mContext, AdConfig.splashAdId, adRequest,
                                    new SplashInterstitialLoadCallback(mContext));
                        } else {
                            mContext.openMainActivity();
                        }
                    } else {
                        // The dialog is non-cancelable, so back or an outside tap cannot dismiss
                        // it. Only delete() dismisses it and moves on to MainActivity.
                        adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                            @Override
                            public void delete() {
                                adsDialog.dismiss();
                                openMainActivity();
                            }
                        });
                        adsDialog.setCancelable(false);
                        adsDialog.show(getSupportFragmentManager(), "");
                    }
                } else {
                    openMainActivity();
                }
            }
        }, 2000);

    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the task first, so pressing back in MainActivity
     * does not return to this splash.
     */
    public void openMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

}
