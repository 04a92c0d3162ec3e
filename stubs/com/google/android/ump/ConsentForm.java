// Stand-in for the User Messaging Platform (com.google.android.ump.ConsentForm); no form exists.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
