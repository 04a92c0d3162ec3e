/*
 * Provides one shared holder of the parsed ad settings, plus helpers for stored preferences and
 * expiry labels. getOfflineConfig turns the bundled release JSON into an AdsData kept in the
 * public adsData field, which other code reads once the splash screen has called it. All
 * preference helpers read and write the private file prefForTutorial, so what setPref or
 * setPremium stores is what getPref or isPremium return.
 */
package com.zalrovik.textonphoto.quotecreator.AdsConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GetAdsConfig {

    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    private static GetAdsConfig instance;
    /**
     * Null until getOfflineConfig parses successfully; a failed parse leaves the earlier value in
     * place.
     */
    public AdsData adsData;

    private GetAdsConfig() {}

    public static GetAdsConfig getInstance() {
        if (instance == null) {
            instance = new GetAdsConfig();
        }
        return instance;
    }

    SharedPreferences mPreference;

    /**
     * Labels the time left until expireTime by the current clock: up to one day (86400000 ms)
     * gives Today, up to two days gives Tomorrow, anything else a date. For example, ten hours
     * ahead differs by 36000000 ms and returns Today, and thirty hours ahead differs by 108000000
     * ms and returns Tomorrow. A positive time already past gives a negative difference, so it
     * also returns Today.
     */
    public String getExpireTime(long expireTime){
        if(expireTime > 0 && (expireTime - System.currentTimeMillis()) <= (86400000)){
            return "Today";
        } else if(expireTime > 0 && (expireTime - System.currentTimeMillis()) <= (86400000*2)){
            return "Tomorrow";
        } else{
            // Reached for zero or negative input and for times more than two days ahead; the
            // pattern uses the device's default locale and time zone.
            DateFormat monthFormat = new SimpleDateFormat("dd MMM yyyy");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(expireTime);
            return monthFormat.format(calendar.getTime());
        }
    }

    /**
     * Always parses KEY_OFFLINE_JSON_RELEASE; any exception is logged and swallowed, not thrown to
     * the caller.
     */
    public void getOfflineConfig(){
        String adsJson;
        Gson gson = new GsonBuilder().create();
        adsJson = KEY_OFFLINE_JSON_RELEASE;
        try {
            AdsData mAdsData = gson.fromJson(adsJson,
                    new TypeToken<AdsData>() {
                    }.getType());
            adsData = mAdsData;
        } catch (Exception e){
            Log.e("error-->>", e.toString());
        }
    }

    public void setPref(Context c, String key, String currentSerial){
        mPreference = PreferenceManager.getDefaultSharedPreferences(c);
        // The write goes to the prefForTutorial file in private mode (0), the same file getPref
        // reads, not the default preferences fetched just above.
        SharedPreferences.Editor editor = c.getSharedPreferences(
                "prefForTutorial", 0).edit();
        editor.putString(key, currentSerial);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getPref right after sees the new value.
        editor.apply();
    }

    public String getPref(Context c, String key, String defaultValue){
        mPreference = c.getSharedPreferences("prefForTutorial", 0);
        // Returns defaultValue when the key has never been set.
        return mPreference.getString(key, defaultValue);
    }

    public void setPremium(Context c, boolean value){
        mPreference = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = c.getSharedPreferences(
                "prefForTutorial", 0).edit();
        editor.putBoolean("isPremium", value);
        editor.apply();
    }

    public boolean isPremium(Context c){
        mPreference = c.getSharedPreferences("prefForTutorial", 0);
        // Defaults to false, so a user is not premium until setPremium(c, true) has run.
        return mPreference.getBoolean("isPremium", false);
    }

    // in below line we are creating a string
    // and copying our JSON code from string.
    public static final String KEY_OFFLINE_JSON_DEBUG = "{\n" +
            "  \"adsTime\": 30000, \n" +
            "    \"adsPerClick\": 3,\n" +
            "    \"isOnTimer\": true,\n" +
            "    \"isAppOpenAdmob\": false,\n" +

            "  \"bannerAdsOrder\": [\n" +
            "    \"admob\",\n" +
            "    \"applovin\",\n" +
            "    \"fb\"\n" +
            "  ],\n" +
            "  \"nativeAdsOrder\": [\n" +
            "    \"admob\",\n" +
            "    \"applovin\",\n" +
            "    \"fb\"\n" +
            "  ],\n" +
            "  \"fullScreenAdsOrder\": [\n" +
            "    \"admob\",\n" +
            "    \"applovin\",\n" +
            "    \"fb\"\n" +
            "  ],\n\n" +


            "  \"admobBanner\" : \"ca-app-pub-3940256099942544/6300978111\",\n" +
            "  \"admobAppOpen\" : \"N/A\",\n" +
            "  \"admobInit\": \"ca-app-pub-3940256099942544/1033173712\",\n" +
            "  \"admobNative\": \"ca-app-pub-3940256099942544/2247696110\",\n" +

            "  \n" +
            "  \"applovinBanner\": \"YOUR_APPLOVIN_BANNER_ID\",\n" +
            "  \"applovinNative\": \"YOUR_APPLOVIN_NATIVE_ID\",\n" +
            "  \"applovinInit\": \"YOUR_APPLOVIN_INIT_ID\",\n\n" +


            "  \"fbBanner\" : \"IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID\",\n" +
            "  \"fbNative\": \"IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID\",\n" +
            "  \"fbInit\": \"IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID\",\n\n" +


            "  \"inApp1Month\": \"0.49$\",\n" +
            "  \"inApp3Month\": \"1.49$\",\n" +
            "  \"inApp12Month\": \"2.99$\"\n" +
            "  \n" +
            "}";

    /**
     * Parsed by getOfflineConfig; each key sets the AdsData field of the same name, and any field
     * without a key keeps its Java default.
     */
    public static final String KEY_OFFLINE_JSON_RELEASE = "{\n" +
            "  \"adsTime\": 30000,\n" +
            "  \"adsPerClick\": 3,\n" +
            "  \"isOnTimer\": true,\n" +
            "  \"isAppOpenAdmob\": false,\n" +
            "  \"bannerAdsOrder\": [\n" +
            "    \"admob\",\n" +
            "    \"applovin\",\n" +
            "    \"fb\"\n" +
            "  ],\n" +
            "  \"nativeAdsOrder\": [\n" +
            "    \"admob\",\n" +
            "    \"applovin\",\n" +
            "    \"fb\"\n" +
            "  ],\n" +
            "  \"fullScreenAdsOrder\": [\n" +
            "    \"admob\",\n" +
            "    \"applovin\",\n" +
            "    \"fb\"\n" +
            "  ],\n" +
            "  \"admobBanner\": \"YOUR_ADMOB_BANNER_ID\",\n" +
            "  \"admobAppOpen\": \"N/A\",\n" +
            "  \"admobInit\": \"YOUR_ADMOB_INIT_ID\",\n" +
            "  \"admobNative\": \"YOUR_ADMOB_NATIVE_ID\",\n" +
            "  \"applovinBanner\": \"YOUR_APPLOVIN_BANNER_ID\",\n" +
            "  \"applovinNative\": \"YOUR_APPLOVIN_NATIVE_ID\",\n" +
            "  \"applovinInit\": \"YOUR_APPLOVIN_INIT_ID\",\n" +
            "  \"fbBanner\": \"YOUR_FB_BANNER_ID\",\n" +
            "  \"fbNative\": \"YOUR_FB_NATIVE_ID\",\n" +
            "  \"fbInit\": \"YOUR_FB_INIT_ID\",\n" +
            "  \"inApp1Month\": \"0.49$\",\n" +
            "  \"inApp3Month\": \"3.99$\",\n" +
            "  \"inApp12Month\": \"1.99$\"\n" +
            "}";
}
