// Stand-in for the Google Mobile Ads SDK (not served here): there is no ad network, so no ad ever
// fills and onAdLoaded is never called. See README.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
