/*
 * Keeps at most one loaded app-open ad and shows it when the whole app comes to the foreground.
 * The constructor registers the object twice: activity lifecycle callbacks track the latest
 * started activity in currentActivity, and the process lifecycle observer receives onStart.
 * fetchAd fills appOpenAd asynchronously, onStart consumes it, and dismissing a shown ad starts
 * the next load on the current activity. appOpenAd, currentActivity and isShowingAd are shared by
 * all these callbacks.
 */
package com.zalrovik.textonphoto.quotecreator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zalrovik.textonphoto.quotecreator.AdsConfig.AdsData;
import com.zalrovik.textonphoto.quotecreator.AdsConfig.GetAdsConfig;

/**
 * Shows an app-open ad each time the app comes to the foreground, when one has been loaded.
 * ON_START reaches onStart through TextPhotoAppOpenManager_LifecycleAdapter.
 */
public class TextPhotoAppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * The ad waiting to be shown; null before the first load completes, after a failed load, and
     * after the last ad was dismissed or failed to show.
     */
    private AppOpenAd appOpenAd;
    /**
     * Show target for onStart; stopping an activity leaves it set, and only destroying that same
     * activity clears it.
     */
    private Activity currentActivity;
    /**
     * True from the moment the ad reports it is on screen until it is dismissed or fails, so a
     * second ON_START meanwhile does not show it again.
     */
    private boolean isShowingAd = false;

    /**
     * Both registrations are needed: without the activity callbacks currentActivity stays null and
     * onStart never shows anything.
     */
    public TextPhotoAppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Loads an app-open ad for the next start, only when the ads config enables it. adsData must
     * already be filled.
     */
    public void fetchAd(Activity activity) {
        AdsData adsData = GetAdsConfig.getInstance().adsData;
        // With app-open ads disabled nothing is loaded, so appOpenAd keeps its previous value and
        // onStart stays a no-op while it is null.
        if (!adsData.isAppOpenAdmob) {
            return;
        }
        // The load is asynchronous; appOpenAd changes only when one of the two callbacks below
        // runs.
        AppOpenAd.load(activity, adsData.admobAppOpen, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                    }
                });
    }

    /**
     * Shows the loaded ad on the current activity. A shown ad is used once: after it closes, the
     * next one is loaded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Bails out when nothing is loaded, an ad is already on screen, or no started activity is
        // known.
        if (appOpenAd == null || isShowingAd || currentActivity == null) {
            return;
        }
        // The callback is attached before show so that the shown, dismissed and failed events
        // update the shared state.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing before reloading makes each ad single-use; the new load re-checks the
                // config flag inside fetchAd.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd(currentActivity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show clears the ad but starts no new load, so nothing more shows until
                // fetchAd is called again.
                appOpenAd = null;
                isShowingAd = false;
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The most recently started activity becomes the target, so an ad shows over whatever
        // screen the user returned to.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Comparing first keeps a newer activity as the target when an older one is destroyed
        // after it started.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
