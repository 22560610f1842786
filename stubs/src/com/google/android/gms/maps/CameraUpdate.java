/*
 * Stand-in for the Google Maps SDK's CameraUpdate (see GoogleMap).
 */
package com.google.android.gms.maps;

public final class CameraUpdate {
}
