package com.pelrevio.grouphelper.model;

import android.text.TextUtils;

/**
 * A member of a group and where they are on the trip.
 */
public class UserModel {
    private int id;
    private String userId;
    private String userName;
    private String userImg;
    private String groupId;
    private String city;
    private double lat;
    private double lon;
    private double origLat;
    private double origLon;
    private int speed;
    private int speedMax;
    private int distance;
    private int distanceSurplus;
    private int surplusTime;
    private int tmcStatus;
    private int isOver;
    private String creatTime;
    private String updateTime;
    /** chosen in the member list (not sent by the server) */
    private transient boolean bSelect;

    /**
     * Whether both hold the same member at the same place; two nulls are the same.
     */
    public static boolean isSame(UserModel a, UserModel b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.id == b.id && TextUtils.equals(a.userId, b.userId) && TextUtils.equals(a.userName, b.userName)
                && TextUtils.equals(a.userImg, b.userImg) && a.lat == b.lat && a.lon == b.lon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getOrigLat() {
        return origLat;
    }

    public void setOrigLat(double origLat) {
        this.origLat = origLat;
    }

    public double getOrigLon() {
        return origLon;
    }

    public void setOrigLon(double origLon) {
        this.origLon = origLon;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSpeedMax() {
        return speedMax;
    }

    public void setSpeedMax(int speedMax) {
        this.speedMax = speedMax;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistanceSurplus() {
        return distanceSurplus;
    }

    public void setDistanceSurplus(int distanceSurplus) {
        this.distanceSurplus = distanceSurplus;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public int getTmcStatus() {
        return tmcStatus;
    }

    public void setTmcStatus(int tmcStatus) {
        this.tmcStatus = tmcStatus;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isbSelect() {
        return bSelect;
    }

    public void setbSelect(boolean bSelect) {
        this.bSelect = bSelect;
    }
}
