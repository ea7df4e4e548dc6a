/*
 * Describes one home grid cell: a HomeIconPosition tag, an icon resource id, a label, an activity
 * class, two umeng strings, a red-point flag and an optional url, all read and written through
 * plain getters and setters. The seven-argument constructor sets everything except the red-point
 * flag. The six-argument one delegates to it with url null. The two-argument one sets only the
 * icon and label, leaving position, activity class, both umeng strings and url null. No
 * constructor touches isShowRedPoint, so it starts false until setShowRedPoint is called.
 */
package com.welvivik.mvvm.module.home.entity;

import java.io.Serializable;

/**
 * 首页GridItem
 *
 */
public class HomeGridItemBean implements Serializable {
    private HomeConstants.HomeIconPosition position;
    private int imgId;
    private String text;
    /**
     * Raw Class, so any class fits; HomeConstants stores activity classes here, or null for one
     * entry.
     */
    private Class activityClass;
    private String umengEvent;
    private String umengEventName;
    private boolean isShowRedPoint;//是否显示小红点
    private String url;

    public HomeGridItemBean() {
    }

    public HomeGridItemBean(int imgId, String text) {
        this.imgId = imgId;
        this.text = text;
    }

    public HomeGridItemBean(HomeConstants.HomeIconPosition position,int imgId, String text, Class activityClass, String umengEvent, String umengEventName) {
        this(position,imgId, text, activityClass, umengEvent, umengEventName, null);
    }

    public HomeGridItemBean(HomeConstants.HomeIconPosition position,int imgId, String text, Class activityClass, String umengEvent, String umengEventName, String url) {
        this.position = position;
        this.imgId = imgId;
        this.text = text;
        this.activityClass = activityClass;
        this.umengEvent = umengEvent;
        this.umengEventName = umengEventName;
        this.url = url;
    }

    public HomeConstants.HomeIconPosition getPosition() {
        return position;
    }

    public void setPosition(HomeConstants.HomeIconPosition position) {
        this.position = position;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class activityClass) {
        this.activityClass = activityClass;
    }

    public String getUmengEvent() {
        return umengEvent;
    }

    public void setUmengEvent(String umengEvent) {
        this.umengEvent = umengEvent;
    }

    public String getUmengEventName() {
        return umengEventName;
    }

    public void setUmengEventName(String umengEventName) {
        this.umengEventName = umengEventName;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
