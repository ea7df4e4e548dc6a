/*
 * Carries the live readings of one vehicle: identity, engine and fluid readings, speed, mileage,
 * fuel use, location and travel status. It renders itself as JSON in toString. Most readings are
 * text; realtimeOil is a double, and carId, direction and travelStatus are ints.
 */
package com.welvivik.mvvm.module.monitoring.beans;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

public class OneCarData implements Serializable {

    public int carId;

    public int direction;
    /**
     * 车牌
     */
    public String carPlate;
    /**
     * 温度
     */
    public String environTemperature;
    /**
     * 引擎转速
     */
    public String engineSpeed;
    /**
     * 速度
     */
    public String speed;
    /**
     * 机油压力
     */
    public String oilPressure;
    /**
     * 液箱液面
     */
    public String tankLiquidLevel;
    /**
     * 冷却液温度
     */
    public String waterTemperature;
    /**
     * 今日里程
     */
    public String todayLen;
    /**
     * 实时油耗
     */
    public double realtimeOil;
    /**
     * 纬度
     */
    public String latitude;
    /**
     * 经度
     */
    public String longitude;
    /**
     * 位置
     */
    public String position;
    /**
     * 行驶状态
     */
    public int travelStatus;
    /**
     * 车架号
     */
    public String vin;

    /**
     * Serializes every public field through GsonUtils, so any new field shows up in the output
     * without changes here.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
