// Stand-in for the Google Mobile Ads SDK (not served here): there is no ad network, so no ad ever
// fills and onAdLoaded is never called. See README.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /** Never loaded, so there is nothing to show. */
    public void show() {
    }
}
