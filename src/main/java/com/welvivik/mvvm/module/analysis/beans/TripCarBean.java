/*
 * Serializable per-car trip summary holding the car's id, plate and vin together with total
 * mileage, total oil, score and trip count. Every field is a String, including the totals and the
 * count, so callers must parse before doing arithmetic and must handle null for unset fields.
 * Accessors copy values in and out with no checks.
 */
package com.welvivik.mvvm.module.analysis.beans;

import java.io.Serializable;

public class TripCarBean implements Serializable {

    private String carId;
    private String carPlate;
    private String vin;
    private String tripTotalMileage;
    private String tripTotalOil;
    private String tripScore;
    /**
     * A String, not an int, so a value such as "12" must be parsed before counting.
     */
    private String tripCount;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getTripScore() {
        return tripScore;
    }

    public void setTripScore(String tripScore) {
        this.tripScore = tripScore;
    }

    public String getTripCount() {
        return tripCount;
    }

    public void setTripCount(String tripCount) {
        this.tripCount = tripCount;
    }

    public String getTripTotalMileage() {
        return tripTotalMileage;
    }

    public void setTripTotalMileage(String tripTotalMileage) {
        this.tripTotalMileage = tripTotalMileage;
    }

    public String getTripTotalOil() {
        return tripTotalOil;
    }

    public void setTripTotalOil(String tripTotalOil) {
        this.tripTotalOil = tripTotalOil;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

}
