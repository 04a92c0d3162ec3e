package com.zalrovik.textonphoto.quotecreator;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zalrovik.textonphoto.quotecreator.AdsConfig.AdsData;
import com.zalrovik.textonphoto.quotecreator.AdsConfig.GetAdsConfig;

/**
 * Banner and native ad slots. A container gets an ad view only once an ad has loaded; when none
 * loads it stays empty.
 */
public class ManageAds {

    /**
     * The unit ids come from the ads config. A screen restored without the splash finds it
     * unparsed, so the built-in config is read first.
     */
    private static AdsData adsData() {
        if (GetAdsConfig.getInstance().adsData == null) {
            GetAdsConfig.getInstance().getOfflineConfig();
        }
        return GetAdsConfig.getInstance().adsData;
    }

    public static void loadBanner(Activity activity, final LinearLayout container) {
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adsData().admobBanner);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.removeAllViews();
                container.addView(adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadAdmobNative(final Activity activity, final LinearLayout container) {
        AdLoader adLoader = new AdLoader.Builder(activity, adsData().admobNative)
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = new NativeAdView(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    adView.addView(headline);
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(nativeAd);
                    container.removeAllViews();
                    container.addView(adView);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
