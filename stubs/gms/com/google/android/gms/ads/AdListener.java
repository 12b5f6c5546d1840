// Stand-in for the Google Mobile Ads SDK (not served here): there is no ad network, so no ad ever
// fills and onAdLoaded is never called. See README.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
