package com.welvivik.mvvm.module.monitoring.beans;

import android.graphics.Point;

/**
 * The track point shown at the playback position: its point, time, speed text and the track
 * item.
 */
public class MonitorBarBean {
    public long time;
    public TripTrackDetailedListItem trip;
    private String data;
    private Point point;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }
}
