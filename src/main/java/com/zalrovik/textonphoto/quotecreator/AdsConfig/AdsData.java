/*
 * Holds the ad and pricing settings that GetAdsConfig fills by parsing JSON with Gson, which
 * matches keys to these public field names. Keys absent from the parsed JSON, such as the netLink
 * and is-prefixed fields in the bundled strings, stay null.
 */
package com.zalrovik.textonphoto.quotecreator.AdsConfig;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Keep stops code shrinking from renaming or removing the fields that Gson looks up by name.
 */
@Keep
public class AdsData {
    public int adsTime;
    public int adsPerClick;
    public boolean isOnTimer;
    public boolean isAppOpenAdmob;
    public ArrayList<String> bannerAdsOrder;
    public ArrayList<String> nativeAdsOrder;
    public ArrayList<String> fullScreenAdsOrder;

    public String admobBanner;
    public String admobAppOpen;
    public String admobInit;
    public String admobNative;

    public String applovinBanner;
    public String applovinInit;
    public String applovinNative;

    public String fbBanner;
    public String fbInit;
    public String fbNative;

    public String inApp1Month;
    public String inApp3Month;
    public String inApp12Month;

    public String netLinkBanner;
    public String netLinkInit;
    public String netLinkNative;
    public String netLinkAppOpen;

    public String isBanner;
    public String isInit;
    public String isAppKey;
}
