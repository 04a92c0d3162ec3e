// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), which is not served here.
// No network and no ad content: every ad load answers "no fill" unless a test sets fillForTests.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class MobileAds {
    /** Only tests set this; while it is true, every ad load in these stand-ins succeeds. */
    public static boolean fillForTests = false;

    public static void initialize(Context context) {
    }

    /**
     * Stand-in only: answers a load later on the main looper, through onLoaded when a test set
     * fillForTests, otherwise through onFailed with a no-fill error.
     */
    public static void answerLoad(Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        final boolean fill = fillForTests;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }
}
