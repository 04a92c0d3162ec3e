// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdLoader), for native ads: no fill
// unless a test set MobileAds.fillForTests; a filled native ad carries no content.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener listener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /** A failed load is reported to nobody: the app registered no AdListener. */
    public void loadAd(AdRequest adRequest) {
        MobileAds.answerLoad(() -> listener.onNativeAdLoaded(new NativeAd() {
            @Override
            public String getHeadline() {
                return null;
            }
        }), error -> {
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
