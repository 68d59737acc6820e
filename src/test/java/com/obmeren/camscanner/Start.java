/*
 * Starts the stub server first, then builds the launcher activity named in the manifest and lets
 * 2500 ms of the main looper run. It closes any house-ad dialog fragment through its close button,
 * which is what starts the next activity. That next activity is built from the recorded intent,
 * and its visible texts, any open dialog and a drawing of its decor view are written out.
 */
package com.obmeren.camscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jrg.app.document.scanner.docscan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

/**
 * Starts the app as a user would, under Robolectric (the app's host here): `mvn -q test -Dtest=Start`.
 * Opens the launcher through the manifest, lets the splash pass, prints the screen that shows and its texts,
 * and saves a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer.start(StubServer.PORT);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + launch.getComponent().getClassName());
        // Class.forName on the resolved component keeps the run independent of which activity the
        // manifest names as launcher.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 2500 ms is past the 2100 ms by which SplashFlowTest expects the house ad to be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        for (Fragment f : ((FragmentActivity) splash).getSupportFragmentManager().getFragments()) {
            // Only dialog fragments whose dialog exists are on screen. Clicking mClose and then
            // idling lets the close handler run and start the next activity.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View dialog = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                System.out.println("Splash shows " + f.getClass().getSimpleName() + ": " + texts(dialog));
                dialog.findViewById(R.id.mClose).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The application's shadow records started intents. Robolectric does not launch the
        // activity, so the next line builds it from this intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = shown.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getClass().getName() + ", title: " + shown.getTitle());
        System.out.println("Texts: " + texts(root));
        // getLatestDialog can return a dialog that has already been dismissed, so only one still
        // showing is printed.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        // A decor view that has not been laid out has zero size. In that case the picture falls
        // back to 480 by 800.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth() > 0 ? root.getWidth() : 480, root.getHeight() > 0 ? root.getHeight() : 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE contributes nothing, children
     * included, and TextViews with empty text are skipped.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(view.getClass().getSimpleName()).append(" \"").append(((TextView) view).getText()).append("\"; ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
