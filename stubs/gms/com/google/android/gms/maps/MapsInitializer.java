// Stand-in for the Google Maps SDK (not served here): draws nothing and fetches nothing. See README.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to set up: the stand-in has no renderer. */
    public static void initialize(Context context) {
    }
}
