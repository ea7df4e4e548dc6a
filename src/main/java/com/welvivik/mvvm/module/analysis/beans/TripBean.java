/*
 * Serializable record of one trip. It holds start and end times as longs and score, length, oil,
 * average oil, average speed, today's length and today's oil as floats. It also holds a beyondFlag
 * and the strings tripId, carId and vin. Accessors store and return fields directly with no checks
 * or unit conversion; numeric fields default to 0 and the flag to false, while the strings stay
 * null until set.
 */
package com.welvivik.mvvm.module.analysis.beans;

import java.io.Serializable;

public class TripBean implements Serializable {

    private long startTime;
    private long endTime;
    private float tripScore;
    private float tripLen;
    private float tripLenToday;
    private float tripOilToday;
    private float avgOil;
    private float tripOil;
    private float avgSpeed;
    private boolean beyondFlag;
    private String tripId;
    private String carId;
    private String vin;

    public boolean isBeyondFlag() {
        return beyondFlag;
    }

    public void setBeyondFlag(boolean beyondFlag) {
        this.beyondFlag = beyondFlag;
    }

    public float getTripLenToday() {
        return tripLenToday;
    }

    public void setTripLenToday(float tripLenToday) {
        this.tripLenToday = tripLenToday;
    }

    public float getTripOilToday() {
        return tripOilToday;
    }

    public void setTripOilToday(float tripOilToday) {
        this.tripOilToday = tripOilToday;
    }

    public float getTripOil() {
        return tripOil;
    }

    /**
     * Stores its argument in avgSpeed even though the parameter is named tripOil; tripOil itself
     * is written only by setTripOil.
     */
    public void setAvgSpeed(float tripOil) {
        this.avgSpeed = tripOil;
    }

    public float getAvgOil() {
        return avgOil;
    }
    public void setAvgOil(float avgOil) {
        this.avgOil = avgOil;
    }
    public float getTripLen() {
        return tripLen;
    }
    public void setTripLen(float tripLen) {
        this.tripLen = tripLen;
    }
    public float getTripScore() {
        return tripScore;
    }
    public void setTripScore(float tripScore) {
        this.tripScore = tripScore;
    }
    public long getEndTime() {
        return endTime;
    }
    /**
     * Writes endTime, which getEndTime returns.
     */
    public void setEndTIme(long endTime) {
        this.endTime = endTime;
    }
    public long getStartTime() {
        return startTime;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public String getTripId() {
        return tripId;
    }
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
    public String getCarId() {
        return carId;
    }
    public void setCarId(String carId) {
        this.carId = carId;
    }
    public String getVin() {
        return vin;
    }
    public void setVin(String vin) {
        this.vin = vin;
    }
    /**
     * The only setter for tripOil; getTripOil returns it.
     */
    public void setTripOil(float tripOil) {
        this.tripOil = tripOil;
    }
    public float getAvgSpeed() {
        return avgSpeed;
    }
}
