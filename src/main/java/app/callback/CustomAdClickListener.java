package app.callback;

import android.os.SystemClock;
import android.view.View;

import com.obmeren.FullAdsCustom.CustomAds;
import com.obmeren.FullAdsCustom.PrefManager;
import com.obmeren.camscanner.CustomAdsActivity;

/**
 * Handler for clicking on a sponsored app card.
 * Opens app store listing and marks the app as clicked.
 */
public class CustomAdClickListener implements View.OnClickListener {
    public final CustomAdsActivity.AdsAdapter adapter;
    public final CustomAds ads;

    @Override
    public void onClick(View v) {
        // Debounce: ignore rapid re-clicks
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
            return;
        }
        // lastClickTime holds the last accepted click time in elapsedRealtime ms. After a click
        // at 5000, a tap at 5800 is dropped.
        adapter.lastClickTime = SystemClock.elapsedRealtime();

        // Open store listing
        CustomAdsActivity.openStoreListing(adapter.activity, ads.getPkg());

        // Mark as clicked and update UI
        PrefManager pm = adapter.activity.prefManager;
        // Without a PrefManager the store listing still opens, but the click is neither saved nor
        // recorded in clickedPackages.
        if (pm != null) {
            pm.saveClickedApp(ads.getPkg());
            adapter.activity.clickedPackages.add(ads.getPkg());
            adapter.notifyDataSetChanged();
        }
    }

    public CustomAdClickListener(CustomAdsActivity.AdsAdapter adapter, CustomAds ads) {
        this.adapter = adapter;
        this.ads = ads;
    }
}
