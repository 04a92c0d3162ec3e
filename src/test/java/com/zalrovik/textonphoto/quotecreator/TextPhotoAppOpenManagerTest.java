package com.zalrovik.textonphoto.quotecreator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zalrovik.textonphoto.quotecreator.AdsConfig.GetAdsConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextPhotoAppOpenManagerTest {

    @After
    public void tearDown() {
        MobileAds.fillForTests = false;
        AppOpenAd.dismissShown();
        GetAdsConfig.getInstance().getOfflineConfig();
    }

    /** Leaves the app (ON_STOP comes after lifecycle-process's delay) and brings it back. */
    private static void backToForeground(ActivityController<?> controller) {
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appOpenAdShowsOnStartOnlyWhenEnabledAndLoaded() {
        // Android starts lifecycle-process's provider at process start; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MobileAds.fillForTests = true;
        // The splash fetches with the built-in config, which turns app-open ads off.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        backToForeground(splash);
        assertFalse(AppOpenAd.dismissShown());

        GetAdsConfig.getInstance().adsData.isAppOpenAdmob = true;
        TextOnPhotoApp app = (TextOnPhotoApp) RuntimeEnvironment.getApplication();
        app.appOpenManager.fetchAd(splash.get());
        shadowOf(Looper.getMainLooper()).idle();
        backToForeground(splash);
        assertTrue(AppOpenAd.dismissShown());
        // Leaves lifecycle-process's shared activity count at zero for later tests.
        splash.pause().stop().destroy();
    }
}
