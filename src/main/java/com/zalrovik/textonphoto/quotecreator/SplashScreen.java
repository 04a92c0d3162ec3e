package com.zalrovik.textonphoto.quotecreator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.applovin.exoplayer2.a.m_2;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Tasks;
import com.zalrovik.textonphoto.quotecreator.AdsConfig.GetAdsConfig;
import com.zalrovik.textonphoto.quotecreator.AdsConfig.GoogleMobileAdsConsentManager;

import e8.i_2;

import h8.h_2;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import o6.e_2;

import t8.f_2;
import t8.g_2;

public class SplashScreen extends Activity {
    int counter = 0;
    public static GoogleMobileAdsConsentManager consentManager;

    boolean isNavigated = false;
    private final AtomicBoolean isInitializing = new AtomicBoolean(false);
    boolean isAdsRequested = false;

    /**
     * Only the first call starts Home; isNavigated makes later calls do nothing. finish() removes
     * the splash so Back does not return to it.
     */
    public void openHome(){
        if(!isNavigated){
            isNavigated = true;
            Intent homeIntent = new Intent(SplashScreen.this, Home.class);
            startActivity(homeIntent);
            finish();
        }
    }

    /**
     * Runs at most once per activity. The atomic getAndSet also stops a second thread that passed
     * the plain isAdsRequested check before it was set.
     */
    private void initAds() {
        if (!isAdsRequested) {
            isAdsRequested = true;

            if (isInitializing.getAndSet(true)) {
                return;
            }

            // Initialize Mobile Ads SDK
            MobileAds.initialize(this);
            App applicationSplash = (App) getApplication();
            applicationSplash.e.b(this);
            // A Handler created here is bound to the calling thread's looper and runs f_2 after
            // 3000 ms, that is 3 seconds.
            new Handler().postDelayed(new f_2(this), 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Fills adsData from the built-in JSON before anything else reads it; until then it is
        // null.
        GetAdsConfig.getInstance().getOfflineConfig();

        consentManager = GoogleMobileAdsConsentManager.getInstance(this.getApplicationContext());
        consentManager.gatherConsent(this, new z.c_2(this, 27));
        // Ads start here only if requesting is already allowed at this point; otherwise this call
        // does nothing.
        if (consentManager.canRequestAds()) {
            initAds();
        }

        SplashRemoteConfigListener remoteConfigListener = new SplashRemoteConfigListener();

        h8.d mFirebaseRemoteConfig = e_2.c().b(h_2.class).c();

        // Remote config settings without a minimum fetch interval
        h8.e_2.a_2 configSettingsBuilder = new h8.e_2.a_2();
        // Zero sets no minimum fetch interval for these settings.
        configSettingsBuilder.a = 0L;
        h8.e_2 configSettings = new h8.e_2(configSettingsBuilder);
        Tasks.call(mFirebaseRemoteConfig.b, new i_2(mFirebaseRemoteConfig, configSettings, 1));

        // Fetch with the stored minimum interval, then activate the fetched values
        com.google.firebase.remoteconfig.internal.b_2 fetchHandler = mFirebaseRemoteConfig.e;
        // Uses the stored interval, or the default constant when none has been stored.
        long minimumFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds",
                com.google.firebase.remoteconfig.internal.b_2.j);
        // Works on a copy, so the added fetch-type header does not change the handler's own map.
        HashMap<String, String> customHeaders = new HashMap<>(fetchHandler.i);
        customHeaders.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        // Fetch, then the next two steps only after success, then notify the listener on
        // completion; failures also go to the listener.
        fetchHandler.f.b().continueWithTask(fetchHandler.c, new m_2(fetchHandler, minimumFetchInterval, customHeaders))
                .onSuccessTask(y6.h_2.INSTANCE, h8.b_2.e)
                .onSuccessTask(mFirebaseRemoteConfig.b, new h8.c_2(mFirebaseRemoteConfig))
                .addOnCompleteListener(new d(mFirebaseRemoteConfig, remoteConfigListener))
                .addOnFailureListener(new g_2(remoteConfigListener));
    }
}
