/*
 * Application subclass that creates a TextPhotoAppOpenManager when the process starts and keeps it
 * in a field.
 */
package com.zalrovik.textonphoto.quotecreator;

import android.app.Application;

public class TextOnPhotoApp extends Application {

    TextPhotoAppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        this.appOpenManager = new TextPhotoAppOpenManager(this);
    }
}
