/*
 * Single-method callback that SplashScreen calls when its remote config fetch ends.
 */
package com.zalrovik.textonphoto.quotecreator.AdsConfig;

public interface RemoteConfigInterface {

    void getSuccessRemoteConfigData();
}
