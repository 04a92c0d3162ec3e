/*
 * Checks GetAdsConfig under Robolectric: the built-in config parsed into AdsData, the premium flag
 * and string preferences kept in the app's storage, and how an expiry time is worded.
 */
package com.zalrovik.textonphoto.quotecreator.AdsConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetAdsConfigTest {

    @Test
    public void offlineConfigIsParsedIntoAdsData() {
        // Parsing the built-in config fills the shared adsData that the asserts below read.
        GetAdsConfig.getInstance().getOfflineConfig();
        AdsData data = GetAdsConfig.getInstance().adsData;
        assertEquals(30000, data.adsTime);
        assertEquals(3, data.adsPerClick);
        assertTrue(data.isOnTimer);
        assertFalse(data.isAppOpenAdmob);
        List<String> order = Arrays.asList("admob", "applovin", "fb");
        assertEquals(order, data.bannerAdsOrder);
        assertEquals(order, data.nativeAdsOrder);
        assertEquals(order, data.fullScreenAdsOrder);
    }

    @Test
    public void premiumAndPreferencesAreKept() {
        Context c = RuntimeEnvironment.getApplication();
        GetAdsConfig config = GetAdsConfig.getInstance();
        // Assumes fresh storage, where premium starts false, before setting it.
        assertFalse(config.isPremium(c));
        config.setPremium(c, true);
        assertTrue(config.isPremium(c));

        // An unset key returns the given default, and a stored value replaces it.
        assertEquals("none", config.getPref(c, "serial", "none"));
        config.setPref(c, "serial", "42");
        assertEquals("42", config.getPref(c, "serial", "none"));
    }

    @Test
    public void expireTimeSaysTodayTomorrowOrTheDate() {
        GetAdsConfig config = GetAdsConfig.getInstance();
        long now = System.currentTimeMillis();
        long hour = 3600000L;
        assertEquals("Today", config.getExpireTime(now + hour));
        // Thirty hours ahead lands on the next calendar day for most start times, giving Tomorrow.
        assertEquals("Tomorrow", config.getExpireTime(now + 30 * hour));
        long later = now + 5 * 24 * hour;
        String date = config.getExpireTime(later);
        // Dates further ahead use the day, month and year pattern in the default locale.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date(later)), date);
        assertTrue(date, date.matches("\\d{2} \\S+ \\d{4}"));
    }
}
