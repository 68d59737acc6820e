/*
 * Posted runnable whose isFinishing check leaves a closing window alone. Any error from the window
 * calls is printed and swallowed.
 */
package app.callback;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.camscanner.AntiCounterFeitActivity;

/**
 * AntiCounterFeitStatusRunnable - Run after the text panel closes: gives back the white status bar
 * with dark icons that the panel darkened, unless the screen is finishing.
 */
public class AntiCounterFeitStatusRunnable implements Runnable {

    public final AntiCounterFeitActivity activity;

    public AntiCounterFeitStatusRunnable(AntiCounterFeitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        try {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.white));
            View decor = activity.getWindow().getDecorView();
            // ORs the flag into the current visibility, so the other system UI flags already set
            // stay in place.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
