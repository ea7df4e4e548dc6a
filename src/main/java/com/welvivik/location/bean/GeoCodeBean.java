package com.welvivik.location.bean;

/**
 * The point an address geocodes to.
 */
public class GeoCodeBean {
    public double lat;
    public double lon;
}
