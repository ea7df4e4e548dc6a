/*
 * Holds one car's identity, position, daily mileage, speed, travel status and spec fields as a
 * serializable bean. Every String getter maps a null field to the empty string, so callers can
 * display or compare values without null checks, while setters store whatever they are given, null
 * included. toString renders the whole bean as JSON through GsonUtils.
 */
package com.welvivik.mvvm.module.cars.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

public class CarInfo implements Serializable {

    /**
     * Fixed serialization version id; changing it makes previously serialized CarInfo objects fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -5703764163809015281L;

    private String id;//车id

    private String vin;//车vin

    private String carPlate;//车牌号

    private String bindStatus;//绑定状态

    private String mileageToday;//今日里程

    /**
     * Longitude and latitude are kept as strings, so a caller needing numbers must parse them and
     * handle the empty string returned for an unset value.
     */
    private String longitude;//经度

    private String latitude;//纬度

    private String location;//gps地址

    private String speed;//实时速度

    /**
     * Unlike the String fields, this int has no empty fallback: an unset value reads as 0, which
     * equals TravelStatus.RUNNING.
     */
    private int travelStatus;//车辆状态

    private String resource;//车来源

    private String carCategory;

    private String gearbox;

    private String engineNumber;

    private String tryeType;

    private String rearAxleRatio;

    private String category;

    /**
     * Same null-to-empty pattern as every other String getter, so an unset value and an explicitly
     * empty one look the same to callers.
     */
    public String getResource() {
        return resource == null ? "" : resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getCarCategory() {
        return carCategory == null ? "" : carCategory;
    }

    public void setCarCategory(String carCategory) {
        this.carCategory = carCategory;
    }

    public String getGearbox() {
        return gearbox == null ? "" : gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public String getEngineNumber() {
        return engineNumber == null ? "" : engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getTryeType() {
        return tryeType == null ? "" : tryeType;
    }

    public void setTryeType(String tryeType) {
        this.tryeType = tryeType;
    }

    public String getRearAxleRatio() {
        return rearAxleRatio == null ? "" : rearAxleRatio;
    }

    public void setRearAxleRatio(String rearAxleRatio) {
        this.rearAxleRatio = rearAxleRatio;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        // Delegates to GsonUtils.toJson, so the string is JSON of the current fields rather than
        // the default class-name-and-hash form.
        return GsonUtils.toJson(this);
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVin() {
        return vin == null ? "" : vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCarPlate() {
        return carPlate == null ? "" : carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getBindStatus() {
        return bindStatus == null ? "" : bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getMileageToday() {
        return mileageToday == null ? "" : mileageToday;
    }

    public void setMileageToday(String mileageToday) {
        this.mileageToday = mileageToday;
    }

    public String getLongitude() {
        return longitude == null ? "" : longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude == null ? "" : latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSpeed() {
        return speed == null ? "" : speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getTravelStatus() {
        return travelStatus;
    }

    public void setTravelStatus(int travelStatus) {
        this.travelStatus = travelStatus;
    }
}
