// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest); it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code of a load that returned no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
