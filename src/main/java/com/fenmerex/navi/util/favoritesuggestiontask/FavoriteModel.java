/*
 * Holds one favorite place as a Serializable bean whose fields mirror the favorite fields of Poi,
 * and converts between the two. favorite2Poi and poi2Favorite copy the same fourteen fields in
 * opposite directions. For a null argument, each returns a fresh object with default values
 * instead of null. FavoriteTask uses poi2Favorite to build the payload it sends to HistoryApi.
 */
package com.fenmerex.navi.util.favoritesuggestiontask;

import com.ellaza.android.query.bean.Poi;

import java.io.Serializable;

/**
 * 本地收藏数据结构
 */
public class FavoriteModel implements Serializable
{
    /**
     * String fields start as empty strings and numeric fields as 0. A model from the null branch
     * of poi2Favorite therefore serializes with no null strings.
     */
    private String name = "";
    private String address = "";
    private int category = 0;
    private String customName = "";
    private String discription = "";
    private int fdType = 0;
    private int hash = 0;
    private int lat = 0;
    private int lon = 0;


    private int localStatus = 0;
    private int naviLat = 0;
    private int naviLon = 0;


    private int oftenAddressTrench = 0;


    /**
     * updateTime is the only long field. FavoriteTask passes it to the history request as the
     * record datetime.
     */
    private long updateTime = 0;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public int getFdType() {
        return fdType;
    }

    public void setFdType(int fdType) {
        this.fdType = fdType;
    }

    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public int getLon() {
        return lon;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public int getNaviLat() {
        return naviLat;
    }

    public void setNaviLat(int naviLat) {
        this.naviLat = naviLat;
    }

    public int getNaviLon() {
        return naviLon;
    }

    public void setNaviLon(int naviLon) {
        this.naviLon = naviLon;
    }

    public int getOftenAddressTrench() {
        return oftenAddressTrench;
    }

    public void setOftenAddressTrench(int oftenAddressTrench) {
        this.oftenAddressTrench = oftenAddressTrench;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a new Poi from this model's fourteen fields. Any Poi field with no counterpart here,
     * such as city, phone or nid, is left as the new Poi has it. A null argument yields a plain
     * new Poi, so callers always get a non-null result.
     */
    public static Poi favorite2Poi(FavoriteModel data)
    {
        if (data == null)
        {
            return new Poi();
        }
        Poi poi = new Poi();
        poi.setLocalStatus(data.getLocalStatus());
        poi.setCategory(data.getCategory());
        poi.setFdType(data.getFdType());
        poi.setHash(data.getHash());
        poi.setLat(data.getLat());
        poi.setLon(data.getLon());
        poi.setNaviLat(data.getNaviLat());
        poi.setNaviLon(data.getNaviLon());
        poi.setOftenAddressTrench(data.getOftenAddressTrench());
        poi.setAddress(data.getAddress());
        poi.setCustomName(data.getCustomName());
        poi.setDiscription(data.getDiscription());
        poi.setUpdateTime(data.getUpdateTime());
        poi.setName(data.getName());
        return poi;
    }

    /**
     * Does the reverse of favorite2Poi and copies the same fourteen fields out of the Poi. A Poi
     * sent through both methods therefore does not carry over its city, phone, link, nid, typeName
     * or station values. A null Poi yields a new model of empty strings and zeros.
     */
    public static FavoriteModel poi2Favorite(Poi poi)
    {
        if (poi == null)
        {
            return new FavoriteModel();
        }
        FavoriteModel data = new FavoriteModel();
        data.setLocalStatus(poi.getLocalStatus());
        data.setCategory(poi.getCategory());
        data.setFdType(poi.getFdType());
        data.setHash(poi.getHash());
        data.setLat(poi.getLat());
        data.setLon(poi.getLon());
        data.setNaviLat(poi.getNaviLat());
        data.setNaviLon(poi.getNaviLon());
        data.setOftenAddressTrench(poi.getOftenAddressTrench());
        data.setAddress(poi.getAddress());
        data.setCustomName(poi.getCustomName());
        data.setDiscription(poi.getDiscription());
        data.setUpdateTime(poi.getUpdateTime());
        data.setName(poi.getName());
        return data;
    }
}
