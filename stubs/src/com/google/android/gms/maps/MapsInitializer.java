/*
 * Stand-in for the Google Maps SDK's MapsInitializer (see GoogleMap): there is nothing to load.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
