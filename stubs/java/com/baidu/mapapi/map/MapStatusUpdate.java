package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for Baidu map SDK's MapStatusUpdate: a change of center and/or zoom, or an area to fit.
 * What it does not set stays as it is.
 */
public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int width;
    final int height;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }
}
