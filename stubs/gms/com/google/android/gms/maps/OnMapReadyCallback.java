// Stand-in for the Google Maps SDK (not served here): draws nothing and fetches nothing. See README.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
