/*
 * Listener attached to the fetch-and-activate task. On success it logs the Boolean result, which
 * is true when fetched values were newly activated. On failure it logs the exception. Neither
 * outcome affects the splash flow.
 */
package app.callback;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obmeren.camscanner.SplashActivity;

/**
 * Completion of the splash screen's Remote Config fetch-and-activate. SplashActivity has already
 * copied the current values into AdConfig, so activated values take effect on the next launch;
 * this only reports the outcome.
 */
public class SplashConfigCompleteListener implements OnCompleteListener<Boolean> {
    public final SplashActivity activity;

    public SplashConfigCompleteListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.e("FirebaseRemoteConfig", "Config params updated: " + task.getResult());
        } else {
            Log.e("FirebaseRemoteConfig", "Fetch failed", task.getException());
        }
    }
}
