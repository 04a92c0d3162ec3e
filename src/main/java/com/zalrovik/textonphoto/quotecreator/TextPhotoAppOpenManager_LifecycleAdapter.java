/*
 * Routes lifecycle events to a TextPhotoAppOpenManager. Only a specific ON_START event reaches the
 * receiver's onStart, and a MethodCallsLogger, when one is supplied, must approve the call first.
 */
package com.zalrovik.textonphoto.quotecreator;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class TextPhotoAppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final TextPhotoAppOpenManager mReceiver;

    TextPhotoAppOpenManager_LifecycleAdapter(TextPhotoAppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls flagged onAny return at once, so onStart runs only on the specific ON_START
        // dispatch.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, approveCall with the method name and call type 1 can stop the
            // call; with no logger the call always goes ahead.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
