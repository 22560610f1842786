/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor (see com.google.android.gms.maps.GoogleMap):
 * a marker icon.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
