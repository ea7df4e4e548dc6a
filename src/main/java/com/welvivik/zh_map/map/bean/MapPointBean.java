package com.welvivik.zh_map.map.bean;

import android.os.Bundle;

/**
 * A point to show on the map: its coordinates, the marker's rotation and icon, and extra data
 * that a marker click hands back.
 */
public class MapPointBean {
    public double lat;
    public double lon;
    /** marker rotation in degrees, counter-clockwise */
    public float angle;
    public int resId;
    public Bundle extraBundle;
}
