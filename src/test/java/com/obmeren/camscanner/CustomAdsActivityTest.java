/*
 * Robolectric tests that drive CustomAdsActivity through its real layout and check what the user
 * can see or reach. Every test gets its activity from open(), so lists are filled and clicks are
 * accepted before anything is tapped. One test checks how the cells are split between the two
 * grids, and what tapping a cell does: it starts a market Intent, adds the package to
 * PrefManager's click history and hides the ad label. The others check that Back is ignored, that
 * No and Yes behave differently, and that a bad "Store_Ads_Update" value never blocks either exit
 * button.
 */
package com.obmeren.camscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The promo grid: built-in list split by trend, a tapped cell, the No / Yes / Back buttons, and stored lists it can't use. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdsActivityTest {

    /**
     * setup() runs the full create-start-resume cycle, so views exist before the looper is
     * advanced.
     */
    private static CustomAdsActivity open() {
        CustomAdsActivity activity = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
        // past the fetch and the 1 s click debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void tappedCellOpensStoreAndIsRemembered() {
        CustomAdsActivity activity = open();
        RecyclerView newApps = activity.findViewById(R.id.recycler_newApps);
        RecyclerView hotApps = activity.findViewById(R.id.recycler_popularApps);
        // Two cells land in the new grid and one in the popular grid, so index 0 below is the only
        // popular cell.
        assertEquals(2, newApps.getAdapter().getItemCount());
        assertEquals(1, hotApps.getAdapter().getItemCount());

        View cell = hotApps.getChildAt(0);
        // The label must be visible before the tap, or the GONE check at the end would prove
        // nothing.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_lblAd).getVisibility());
        cell.findViewById(R.id.lnr_main).performClick();

        // Expected package of that single popular cell; the store Uri and the click history must
        // both use it.
        String pkg = "com.mindpuzzle.braintest.quiz";
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + pkg, store.getDataString());
        assertTrue(new PrefManager(activity).getClickedAppsHistory().contains(pkg));
        // The label hides only after queued main-thread work runs, so the child is looked up again
        // after idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hotApps.getChildAt(0).findViewById(R.id.tv_lblAd).getVisibility());
    }

    @Test
    public void noGoesBackToMainYesExitsBackStays() {
        CustomAdsActivity activity = open();
        activity.onBackPressed();
        // Back alone must leave the screen open.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.no).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No both starts MainActivity and finishes this screen.
        assertTrue(activity.isFinishing());

        // A new instance is needed because the first one is already finishing.
        CustomAdsActivity again = open();
        again.findViewById(R.id.yes).performClick();
        assertTrue(again.isFinishing());
        // Yes finishes without starting any activity.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void storedListNotJsonOrWithoutTrendStillLetsTheUserLeave() {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // Written before open() so the activity reads it while it is created.
        prefs.setString("Store_Ads_Update", "not json");
        CustomAdsActivity activity = open();
        activity.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());

        // One entry lacks "trend" and one has "New"; only the No button's route is asserted.
        prefs.setString("Store_Ads_Update", "{\"list\": [{\"name\": \"No trend\", \"pkg\": \"com.example.none\"},"
                + " {\"name\": \"Fresh\", \"pkg\": \"com.example.fresh\", \"trend\": \"New\"}]}");
        CustomAdsActivity again = open();
        again.findViewById(R.id.no).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
