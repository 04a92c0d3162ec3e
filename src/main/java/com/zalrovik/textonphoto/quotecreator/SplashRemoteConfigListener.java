/*
 * Implements the remote config callback with an empty body, so each notification does nothing.
 */
package com.zalrovik.textonphoto.quotecreator;

import com.zalrovik.textonphoto.quotecreator.AdsConfig.RemoteConfigInterface;

final class SplashRemoteConfigListener implements RemoteConfigInterface {
    @Override
    public void getSuccessRemoteConfigData() {

    }
}
