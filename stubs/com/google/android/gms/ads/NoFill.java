package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Part of the Google Mobile Ads stand-in, not SDK API: with no ad server, every load of every
 * format ends here, in a "No fill" LoadAdError posted to the main looper (where the SDK reports
 * load results).
 */
public final class NoFill {
    private NoFill() {
    }

    public static void post(Consumer<LoadAdError> onAdFailedToLoad) {
        LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.",
                "com.google.android.gms.ads", null);
        new Handler(Looper.getMainLooper()).post(() -> onAdFailedToLoad.accept(error));
    }
}
