/*
 * Keeps one shared interstitial ad and shows it on request, first loading one behind a blocking
 * progress dialog when none is ready. showAd stores the caller's AdCallback in listener, which the
 * load callback and InterstitialCallback later notify. The static progressDialog ties a pending
 * load to the waiting activity: onAdLoaded shows the ad only if dismissProgress finds that dialog
 * open, and onAdFailedToLoad reports failure only in that case. After a load, InterstitialCallback
 * reloads when the ad is dismissed or fails to show, unless skipReload is set.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jrg.app.document.scanner.docscan.R;

public class InterstitialAdManager {

    /**
     * Set by showProgress and nulled by dismissProgress; its owner activity is where an ad that
     * was waited for gets shown.
     */
    public static AlertDialog progressDialog;
    public String adTag = "Admobfull";
    /**
     * Ready ad, or null when none has loaded yet or the last one was dismissed or failed.
     */
    public InterstitialAd interstitialAd;
    public static InterstitialAdManager instance;
    /**
     * When true, InterstitialCallback does not start a new load after dismissal or failure; each
     * showAd call resets it to false.
     */
    public boolean skipReload = false;
    /**
     * Callback of the most recent showAd; a later call replaces it, so only the latest caller is
     * notified.
     */
    public AdCallback listener;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();

        }
        return instance;
    }

    /**
     * Starts an asynchronous load with a fresh request; the result arrives in a new
     * InterstitialLoadCallback for each call, which stores the ad and may show it.
     */
    public void loadAd(Context context) {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load
                (context, AdConfig.middleAdId, adRequest, new InterstitialLoadCallback(this, context));

    }

    public void showAd(Activity activity, AdCallback callback) {
        listener = callback;
        skipReload = false;
        // When AdConfig says no ads, the listener hears onAdFailedToShow at once so the caller can
        // go on.
        if (AdConfig.shouldShowAds(activity)) {
            // No ad yet: the dialog goes up first so that onAdLoaded, finding it open, shows the
            // ad as soon as it arrives.
            if (interstitialAd == null) {
                showProgress(activity);
                loadAd(activity);
            } else if (true) {
                // Dismissal and failure of this show are reported through the InterstitialCallback
                // attached in onAdLoaded.
                interstitialAd.show(activity);
            } else {
                if (listener != null) {
                    listener.onAdFailedToShow();
                }
            }
        } else {
            if (listener != null) {
                listener.onAdFailedToShow();
            }
        }
    }

    /**
     * Receives the result of one loadAd call; it keeps the manager and the load's context, which
     * InterstitialCallback reuses for reloading.
     */
    static class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        final InterstitialAdManager manager;
        final Context context;

        public InterstitialLoadCallback(InterstitialAdManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            manager.interstitialAd = ad;
            Log.e(manager.adTag, "onAdLoaded");
            // Read before dismissProgress nulls the static field, so the owner activity is still
            // reachable.
            AlertDialog waiting = progressDialog;
            if (InterstitialAdManager.dismissProgress()) {
                // Shown in the activity whose progress dialog waited for it, which may be newer
                // than the one this load was started with.
                ad.show(waiting.getOwnerActivity());
            }
            // Attached to every loaded ad, shown now or later, so its dismissal or failure reaches
            // the manager.
            manager.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            Log.e(manager.adTag, adError.getMessage());
            manager.interstitialAd = null;
            // Only a waiting showAd is told of the failure; a background reload that fails leaves
            // the listener silent.
            if (InterstitialAdManager.dismissProgress()) {
                if (manager.listener != null) {
                    manager.listener.onAdFailedToShow();
                }
            }
        }
    }

    /**
     * Returns true only if it actually closed an open dialog, which callers take as the sign that
     * a showAd was waiting; any exception while dismissing counts as false.
     */
    public static boolean dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
                return true;
            } else {
                return false;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Context must be an Activity; otherwise the cast throws, the exception is swallowed and no
     * dialog appears. A dialog still showing is reused; one not showing is rebuilt for this
     * activity, which becomes its owner.
     */
    public static void showProgress(final Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The view is inflated on every call, but only a newly created dialog uses it; a
            // reused dialog keeps its own.
            builder.setView(((Activity) context).getLayoutInflater().inflate(R.layout.ad_progressbar, null));
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = builder.create();
                progressDialog.setOwnerActivity((Activity) context);
            }
            // Window settings are applied again on each call, to the new or the reused dialog.
            progressDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams layoutParams = progressDialog.getWindow()
                    .getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.5f;
            progressDialog.getWindow().setAttributes(layoutParams);
            DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming back presses, together with the non-cancelable settings, keeps the
                    // dialog up until a load callback closes it.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            };
            progressDialog.setOnKeyListener(keyListener);
            // A finishing activity gets no dialog; progressDialog then stays set but not showing,
            // so dismissProgress returns false and a later load neither shows the ad nor reports
            // failure.
            if (progressDialog != null && !progressDialog.isShowing()) {
                if (!((Activity) context).isFinishing()) {
                    progressDialog.show();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


}
