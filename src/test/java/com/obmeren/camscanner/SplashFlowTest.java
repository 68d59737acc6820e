/*
 * Drives the app's launch path under Robolectric with ads that never fill. The splash shows the
 * house-ad dialog, and only that dialog's close button moves on. Each test advances the paused
 * main looper with idle, so a step can be asserted right before and right after a timer is due.
 * AdConfig and InterstitialAdManager keep static state, so reset clears it before every test. The
 * interstitial tests build the manager's package-private load callback by reflection and pass it a
 * fake loaded ad. They then check which activity shows the ad and whether the caller's AdCallback
 * hears of a failure.
 */
package com.obmeren.camscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.time.Duration;

import ads.render.bridge.AppUtils;
import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.InterstitialAdManager;

/**
 * Launch through splash, the exit screen, and MainActivity's ad gates, with ads that never fill; the
 * house ad's lists and lifecycle; and the interstitial manager with a loaded ad handed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    /**
     * Robolectric's application, whose package manager, preferences file and connectivity service
     * are the ones the activities read, so changing them here changes what the activities see.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static fields outlive a single test, so a click count, progress dialog or manager instance
     * left over from one test would change the gating and dialogs seen in the next.
     */
    @Before
    public void reset() {
        AdConfig.fullAdsEnabled = false;
        AdConfig.clickCount = 0;
        InterstitialAdManager.progressDialog = null;
        InterstitialAdManager.instance = null;
    }

    private SplashActivity launch() {
        // Resolving the launcher through the manifest, rather than naming the class, makes the
        // assertion below fail if the launcher entry changes.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the splash's delayed work is already
        // posted when this returns.
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static void idle(long millis) {
        // Runs only tasks due within the given span; for example idle(1900) then idle(200) runs
        // everything posted up to 2100 ms after setup, and nothing later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void onlineSplashShowsHouseAdThenMainActivity() {
        SplashActivity splash = launch();
        assertEquals("ca-app-pub-3940256099942544/1033173712", AdConfig.middleAdId);
        assertEquals(3, AdConfig.middleCounter);
        // The dialog is absent at 1900 ms but showing at 2100 ms, which pins the splash delay
        // inside that window, and nothing is started while it is open.
        idle(1900);
        assertNull(splash.adsDialog);
        idle(200);
        assertTrue(splash.adsDialog.getDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Closing the dialog is what starts MainActivity, and FLAG_ACTIVITY_CLEAR_TASK drops the
        // splash from the back stack.
        splash.adsDialog.mClose.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private void installSampleApps() {
        for (String name : new String[]{"one", "two", "three"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = "com.example.sample." + name;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
    }

    @Test
    public void houseAdClosesWhenEveryPromotedAppIsInstalled() {
        // Even with nothing left to promote, a dialog exists at 2100 ms and its close button still
        // leads on to MainActivity, so the user is not left on the splash.
        installSampleApps();
        SplashActivity splash = launch();
        idle(2100);
        splash.adsDialog.mClose.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void houseAdCopesWithStoredListsItCannotShow() {
        // The house ad's stored list lives in the preferences file named after the package. A
        // value that is not JSON must still leave the install button wired.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString(FullCustomAdsDailog.STORE_ADS_KEY, "not json").commit();
        SplashActivity splash = launch();
        idle(2100);
        assertTrue(splash.adsDialog.btnInstall.hasOnClickListeners());

        // the stored list has an app to show, the fetched (built-in) one has none left
        installSampleApps();
        // Now the stored list holds one app that is not installed while every built-in one is, so
        // the dialog must still show, and closing it still moves on.
        prefs.edit().putString(FullCustomAdsDailog.STORE_ADS_KEY, "{\"list\": [{\"pkg\": \"com.example.sample.four\","
                + " \"bg_color\": \"#1dbbf7\", \"text_color\": \"#070260\"}]}").commit();
        SplashActivity again = launch();
        idle(2100);
        assertTrue(again.adsDialog.getDialog().isShowing());
        again.adsDialog.mClose.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void houseAdClosedBeforeItsFetchCompletes() {
        SplashActivity splash = launch();
        // Dismissing right after showNow and then running 100 ms of posted work checks that work
        // finishing after the dismissal leaves the fragment removed.
        FullCustomAdsDailog dialog = new FullCustomAdsDailog(() -> { });
        dialog.showNow(splash.getSupportFragmentManager(), "");
        dialog.dismiss();
        splash.getSupportFragmentManager().executePendingTransactions();
        idle(100);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void houseAdIsShownAgainAfterRotation() {
        // After recreate, the fragment manager restores the dialog under the empty tag and shows
        // it again. Closing that restored copy starts nothing. The recreated splash then puts up
        // its own adsDialog within another 2000 ms, and that dialog is the one that moves on.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(2100);
        controller.recreate();
        idle(100);
        SplashActivity splash = controller.get();
        FullCustomAdsDailog restored = (FullCustomAdsDailog) splash.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(restored.getDialog().isShowing());
        restored.mClose.performClick();
        idle(100);
        assertFalse(restored.isAdded());
        assertNull(shadowOf(splash).getNextStartedActivity());

        idle(2000);
        splash.adsDialog.mClose.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftEarlyWaitsOrStops() {
        // Stopped at 1000 ms, the splash shows nothing while stopped. After restart and resume,
        // the full 1900 to 2100 ms wait starts again.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        controller.pause().saveInstanceState(new Bundle()).stop();
        idle(2100);
        assertNull(controller.get().adsDialog);
        controller.restart().resume();
        idle(1900);
        assertNull(controller.get().adsDialog);
        idle(200);
        assertTrue(controller.get().adsDialog.getDialog().isShowing());

        // A splash that finishes and is destroyed before its delay ends must neither show the
        // dialog nor start MainActivity.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        left.get().finish();
        left.pause().stop().destroy();
        idle(2100);
        assertNull(left.get().adsDialog);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void offlineSplashGoesStraightToMainActivity() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash treat the device as offline, so it skips the
        // house ad and starts MainActivity within 2100 ms.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        idle(2100);
        assertNull(splash.adsDialog);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitActivityThanksThenFinishes() {
        // The thanks text is visible at once, and the activity finishes itself some time between
        // setup and 3100 ms.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.VISIBLE, exit.tvThanks.getVisibility());
        assertFalse(exit.isFinishing());
        idle(3100);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void backFromMainGoesThroughHouseAdToPromoScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on MainActivity opens the house ad after one short looper pass. Closing it starts
        // CustomAdsActivity and finishes MainActivity.
        main.onBackPressed();
        idle(100);
        main.fullAdsDialog.mClose.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomAdsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void gatedScanGoesOnWhenInterstitialHasNoFill() throws Exception {
        // An empty file at the library path under the setup folder, plus the granted permissions,
        // is what lets the scan button reach the ad gate. The assertion needs mkdirs to create the
        // folder fresh, because mkdirs returns false if the folder already exists.
        File lib = new File(AppUtils.getSetupFolder(app) + "/" + Build.CPU_ABI + "/libopencv_java3.so");
        assertTrue(lib.getParentFile().mkdirs() && lib.createNewFile());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With full ads on and clickCount equal to middleCounter, this click is the one that asks
        // for an interstitial.
        AdConfig.fullAdsEnabled = true;
        AdConfig.clickCount = AdConfig.middleCounter;

        main.findViewById(R.id.mFabScanNow).performClick();
        // The manager's progress dialog is the latest dialog, and CameraActivity is held back
        // while it shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof AlertDialog && progress.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // With no fill, 100 ms later the progress dialog is gone, the click count is back to 0,
        // and the scan goes on to CameraActivity.
        idle(100);
        assertFalse(progress.isShowing());
        assertEquals(0, AdConfig.clickCount);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A loaded interstitial: records the activity it is shown in, and can fail to show. */
    private static class LoadedAd extends InterstitialAd {
        /**
         * Kept so that show can report a failure through the very callback the manager registered.
         */
        FullScreenContentCallback callback;
        Activity shownIn;
        boolean failsToShow;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shownIn = activity;
            // Reports the failure synchronously, from inside show, before show returns to the
            // manager.
            if (failsToShow) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad not shown", "test"));
            }
        }
    }

    /** The manager's callback for a load started with this context (its class is package-private). */
    private static InterstitialAdLoadCallback loadStartedWith(Context context) throws Exception {
        // Building the nested callback with the singleton and a context stands for a load started
        // from that context. Calling onAdLoaded on it hands the fake ad to the manager.
        Constructor<?> constructor = Class.forName("app.ads.InterstitialAdManager$InterstitialLoadCallback")
                .getDeclaredConstructor(InterstitialAdManager.class, Context.class);
        constructor.setAccessible(true);
        return (InterstitialAdLoadCallback) constructor.newInstance(InterstitialAdManager.getInstance(), context);
    }

    /**
     * Records which of the two AdCallback outcomes the manager reported.
     */
    private static class Outcome implements AdCallback {
        boolean closed, failed;

        @Override
        public void onAdClosed() {
            closed = true;
        }

        @Override
        public void onAdFailedToShow() {
            failed = true;
        }
    }

    @Test
    public void cachedInterstitialThatFailsToShowLetsTheCallerGoOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoadedAd ad = new LoadedAd();
        ad.failsToShow = true;
        // Delivering the ad through the load callback caches it before showAd runs, so showAd can
        // use it straight away.
        loadStartedWith(main).onAdLoaded(ad);

        Outcome outcome = new Outcome();
        InterstitialAdManager.getInstance().showAd(main, outcome);
        // The cached ad is shown in the calling activity, and its failure to show reaches the
        // caller's onAdFailedToShow.
        assertSame(main, ad.shownIn);
        assertTrue(outcome.failed);
    }

    @Test
    public void interstitialIsShownInTheActivityWaitingForIt() throws Exception {
        MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The load starts from the older activity, but the newer one calls showAd before the ad
        // arrives. The ad must then be shown in the activity that is waiting for it.
        InterstitialAdLoadCallback reload = loadStartedWith(older);
        MainActivity newer = Robolectric.buildActivity(MainActivity.class).setup().get();
        InterstitialAdManager.getInstance().showAd(newer, new Outcome());
        LoadedAd ad = new LoadedAd();
        reload.onAdLoaded(ad);
        assertSame(newer, ad.shownIn);
    }

    @Test
    public void interstitialAskedByALeavingActivityDoesNotBlockTheNext() throws Exception {
        ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class).setup();
        leaving.get().finish();
        // showAd from a finishing activity that is then destroyed must not block the next caller,
        // which gets its own progress dialog.
        InterstitialAdManager.getInstance().showAd(leaving.get(), new Outcome());
        leaving.pause().stop().destroy();
        idle(100);

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Outcome outcome = new Outcome();
        InterstitialAdManager.getInstance().showAd(next, outcome);
        assertTrue(InterstitialAdManager.progressDialog.isShowing());
        Context owner = InterstitialAdManager.progressDialog.getContext();
        // A dialog's context may be a wrapper, such as a themed one, so unwrap base contexts until
        // reaching the Activity that owns it.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(next, owner);
        // Without fill, 100 ms later the new caller is told that the ad failed to show.
        idle(100);
        assertTrue(outcome.failed);
    }
}
