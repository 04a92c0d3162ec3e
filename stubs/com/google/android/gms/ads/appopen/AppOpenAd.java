// Stand-in for Google Mobile Ads (AppOpenAd in com.google.android.gms.ads.appopen): load
// answers "no fill" on the main looper unless a test set MobileAds.fillForTests. It draws nothing:
// show() only reports through the FullScreenContentCallback, and a test's dismissShown() plays the
// user closing it.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public abstract class AppOpenAd {
    /** Stand-in only: the ad that show() was last called on, until a test dismisses it. */
    private static AppOpenAd shown;
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            AppOpenAdLoadCallback loadCallback) {
        MobileAds.answerLoad(() -> loadCallback.onAdLoaded(new AppOpenAd() {
        }), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the ad as shown on the main looper, to the callback set by then. */
    public void show(Activity activity) {
        shown = this;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
    }

    /**
     * Stand-in only: a test calls this to play the user closing the ad that was shown. Returns
     * false when none was shown.
     */
    public static boolean dismissShown() {
        AppOpenAd ad = shown;
        shown = null;
        if (ad != null && ad.callback != null) {
            ad.callback.onAdDismissedFullScreenContent();
        }
        return ad != null;
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
