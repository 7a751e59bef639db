// Stand-in for the Google Mobile Ads SDK (not served here): start-up call and the switch that lets ads fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private static volatile boolean testFill;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }

    /** The only way to make ads fill; by default every load answers no fill. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** Answers a load on the main looper: onFilled runs on fill, else the listener hears no fill. */
    static void answer(Runnable onFilled, AdListener listener) {
        boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                onFilled.run();
            } else if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
