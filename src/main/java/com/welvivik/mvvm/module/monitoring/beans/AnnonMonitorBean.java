package com.welvivik.mvvm.module.monitoring.beans;

import android.graphics.Point;

/**
 * A car marker on the monitoring map: the car, its status and where it is.
 */
public class AnnonMonitorBean {
    private String carId;
    private String carCode;
    private int carStatus;
    private Point point;
    private double lat;
    private double lon;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public void setPoint(Point point) {
        this.point = point;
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
}
