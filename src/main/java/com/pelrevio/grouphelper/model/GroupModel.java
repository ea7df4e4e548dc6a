package com.pelrevio.grouphelper.model;

/**
 * A group: its id, name, leader (userId), destination; also the group server's reply to creating
 * one (status 200 is success).
 */
public class GroupModel {
    private int status;
    private int groupId;
    private String groupName;
    private String userId;
    private String destName;
    private double lon;
    private double lat;

    public int getStatus() {
        return status;
    }

    public int getGroupid() {
        return groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDestName() {
        return destName;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
