/*
 * Shows the splash layout, loads the bundled ad settings, asks for ad consent and fetches remote
 * config. Once ads may be requested, initAds starts the Mobile Ads SDK, preloads an app-open ad
 * and schedules the move to Home three seconds later. The move to Home is scheduled only from
 * initAds. Flags keep both initialization and navigation to a single run, even though initAds has
 * two callers.
 */
package com.zalrovik.textonphoto.quotecreator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zalrovik.textonphoto.quotecreator.AdsConfig.GetAdsConfig;
import com.zalrovik.textonphoto.quotecreator.AdsConfig.GoogleMobileAdsConsentManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashScreen extends Activity {
    int counter = 0;
    public static GoogleMobileAdsConsentManager consentManager;

    /**
     * Set before Home is started, so a second openHome call does nothing and the splash is
     * finished only once.
     */
    boolean isNavigated = false;
    /**
     * Second guard: getAndSet returns the previous value, so only the first caller gets false and
     * goes on.
     */
    private final AtomicBoolean isInitializing = new AtomicBoolean(false);
    boolean isAdsRequested = false;

    public void openHome(){
        if(!isNavigated){
            isNavigated = true;
            Intent homeIntent = new Intent(SplashScreen.this, Home.class);
            startActivity(homeIntent);
            finish();
        }
    }

    private void initAds() {
        if (!isAdsRequested) {
            isAdsRequested = true;

            if (isInitializing.getAndSet(true)) {
                return;
            }

            // Initialize Mobile Ads SDK
            MobileAds.initialize(this);
            // The cast needs the application class to be TextOnPhotoApp, or it throws
            // ClassCastException.
            TextOnPhotoApp applicationSplash = (TextOnPhotoApp) getApplication();
            applicationSplash.appOpenManager.fetchAd(this);
            // A Handler created here is bound to the calling thread's looper and runs openHome
            // after 3000 ms, that is 3 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openHome();
                }
            }, 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Parsed first, so GetAdsConfig.adsData is set before any ad code runs.
        GetAdsConfig.getInstance().getOfflineConfig();

        consentManager = GoogleMobileAdsConsentManager.getInstance(this.getApplicationContext());
        // formError is ignored; the callback acts only on whether ads can now be requested.
        consentManager.gatherConsent(this, formError -> {
            if (consentManager.canRequestAds()) {
                initAds();
            }
        });
        // Also checked right away, so when ads can already be requested they start without waiting
        // for the callback; the flags in initAds stop a second run.
        if (consentManager.canRequestAds()) {
            initAds();
        }

        SplashRemoteConfigListener remoteConfigListener = new SplashRemoteConfigListener();

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Remote config settings without a minimum fetch interval
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Fetch, then activate the fetched values, then notify the listener on completion;
        // failures also go to the listener.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> remoteConfigListener.getSuccessRemoteConfigData())
                .addOnFailureListener(e -> remoteConfigListener.getSuccessRemoteConfigData());
    }
}
