package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for Baidu map SDK's MapStatus: the map's center, zoom level, rotation and overlook, and
 * the area on screen.
 */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, float rotate, float overlook, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
        this.bound = bound;
    }

    public static final class Builder {
        LatLng target;
        Float zoom;
        Float rotate;
        Float overlook;

        public Builder() {
        }

        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
            rotate = status.rotate;
            overlook = status.overlook;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom == null ? -1 : zoom, rotate == null ? 0 : rotate,
                    overlook == null ? 0 : overlook, null);
        }
    }
}
