/*
 * Stand-in for the Google Maps SDK's GoogleMap (play-services-maps is served only in a form that needs
 * AndroidX). Maps are a renderer and a service that are not rebuilt here: this map keeps its markers
 * and draws no tiles.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<MarkerOptions> markers = new ArrayList<>();

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void setMapType(int type) {
    }
}
