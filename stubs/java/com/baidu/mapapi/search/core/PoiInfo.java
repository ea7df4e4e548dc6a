package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu map SDK's PoiInfo: a place near a searched position.
 */
public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public LatLng location;
}
