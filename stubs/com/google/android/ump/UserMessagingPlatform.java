// Stand-in for the User Messaging Platform (com.google.android.ump.UserMessagingPlatform), which
// is not served here: no consent form is ever required, so none is loaded or shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    /** No form is required: the listener is told at once that the (absent) form closed. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
