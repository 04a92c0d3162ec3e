/*
 * Robolectric checks that ad slots get a view only when the test fill flag is on. bannerSlot
 * builds a BackgroundActivity, drains the main looper so the ad load finishes, and returns the
 * banner container. The flag is static, so tearDown clears it after each test.
 */
package com.zalrovik.textonphoto.quotecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zalrovik.textonphoto.quotecreator.AdsConfig.GetAdsConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManageAdsTest {

    @After
    public void tearDown() {
        MobileAds.fillForTests = false;
    }

    private static LinearLayout bannerSlot() {
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.banner_container);
    }

    @Test
    public void bannerSlotFilledOnlyWhenAnAdLoads() {
        // Without fill, the banner container stays empty.
        assertEquals(0, bannerSlot().getChildCount());

        MobileAds.fillForTests = true;
        LinearLayout slot = bannerSlot();
        // With fill, it holds exactly one child, an AdView.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void homeNativeSlotFilledWithoutSplashHavingRun() {
        // Clearing the singleton's adsData makes Home start with no loaded ads configuration. The
        // native slot must still get one NativeAdView.
        GetAdsConfig.getInstance().adsData = null;
        MobileAds.fillForTests = true;
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout slot = home.findViewById(R.id.layNativeGoogle);
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof NativeAdView);
    }
}
