// Stand-in for the Google Maps SDK (not served here): draws nothing and fetches nothing. See README.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the drawable the icon was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
