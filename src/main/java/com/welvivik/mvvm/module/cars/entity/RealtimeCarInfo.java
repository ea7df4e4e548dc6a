/*
 * Serializable snapshot of one car's live status: drivers, plate, team, travel status, fuel use,
 * speed, mileage, address, coordinates and direction, with toString rendering it as JSON via
 * GsonUtils.
 */
package com.welvivik.mvvm.module.cars.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

public class RealtimeCarInfo implements Serializable {
    public String slaveDriver;//副司机
    public String mastDriver;//主司机
    public String carCode;//车牌号
    public String teamName;//车组名称
    public String authority;//可授权状态
    public String vin8;
    /**
     * Same 0/1/2 encoding as TravelStatus; an unset value reads 0.
     */
    public int travelStatus;//车辆当前状态 0:行驶，1:停止，2:离线
    public double realtimeOil;//实时油耗
    public String realtimeSpeed;//实时速度
    public String todayLen;//今日里程
    public String position;//实时地址
    public double lat;//实时纬度
    public double lon;//实时经度
    public String direction;

    public String carId;

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
