package com.welvivik.location.bean;

import java.util.List;

/**
 * The address of a point and the places around it.
 */
public class ReverseCodeBean {
    public double lat;
    public double lon;
    public int cityCode;
    public int countryCode;
    public String countryName;
    public String province;
    public String city;
    public String district;
    public String town;
    public String street;
    public String streetNumber;
    public int adcode;
    public String direction;
    public String distance;
    public String address;
    public String sematicDescription;
    public List<PoiBean> poiBeans;
}
