/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor (see com.google.android.gms.maps.GoogleMap):
 * a marker icon, here only its hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
