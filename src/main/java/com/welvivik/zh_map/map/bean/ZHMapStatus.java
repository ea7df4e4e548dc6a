package com.welvivik.zh_map.map.bean;

/**
 * The map's view: its centre and zoom level.
 */
public class ZHMapStatus {
    public double lat;
    public double lon;
    public float zoom;

    public ZHMapStatus(double lat, double lon, float zoom) {
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
    }
}
