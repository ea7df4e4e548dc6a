package com.welvivik.location.bean;

/**
 * A place near a reverse geocoded point.
 */
public class PoiBean {
    public String name;
    public String address;
    public double lat;
    public double lon;
}
