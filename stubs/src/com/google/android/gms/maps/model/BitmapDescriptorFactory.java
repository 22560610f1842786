/*
 * Stand-in for the Google Maps SDK's BitmapDescriptorFactory (see com.google.android.gms.maps.GoogleMap).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
