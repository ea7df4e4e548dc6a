/*
 * Carries one page of cars for a map view: the paging counters, the total car count and a list of
 * CarInfoItem rows with drivers, team, position, fuel and speed data. All fields are public and
 * start unset, so list may be null and the counters zero until filled. Each item also keeps a
 * local isChoose selection flag alongside the received data.
 */
package com.welvivik.mvvm.module.cars.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 地图车辆列表返回对象
 */
public class RealTimeCarListBundle implements Serializable {
    /**
     * Status values 1 and 0 marking whether a car is the one the driver is currently logged into.
     */
    public static final int CAR_STATUS_IS_CURRENT = 1;//司机现在登陆的车
    public static final int CAR_STATUS_IS_NOT_CURRENT = 0;

    public int page_number;//当前页
    public int total;//车辆总数
    public int page_total;//总页数
    public List<CarInfoItem> list;
    public int page_size;

    public static class CarInfoItem implements Serializable {
        public String slaveDriver;//副司机
        public String mastDriver;//主司机
        public String carCode;//车牌号
        public String carId;
        public String vin;
        public String teamId;//车组ID
        public String teamName;//车组名称
        public String ownerId;//车主ID
        public String status;
        public String authority;
        public String vin8;
        /**
         * Uses the same 0/1/2 encoding as the TravelStatus constants RUNNING, STOP and OFFLINE.
         */
        public int travelStatus;//车辆当前状态 0:行驶，1:停止，2:离线
        public double realTimeOil;//实时油耗

        public String realTimeSpeed;//实时速度
        public String todayLen;//今日里程
        public String position;//实时地址
        public double lat;//实时纬度
        public double lon;//实时经度
        public String direction;//实时方向
        public String fuel;//实时油量

        /**
         * Defaults to false for every newly created item, so selection starts cleared.
         */
        public boolean isChoose;//本地字段，是否已经选中

        @Override
        public String toString() {
            // Builds the text by hand, unlike the Gson-based toString of the other entity classes,
            // and lists every field including isChoose.
            return "CarInfoItem{" +
                    "slaveDriver='" + slaveDriver + '\'' +
                    ", mastDriver='" + mastDriver + '\'' +
                    ", carCode='" + carCode + '\'' +
                    ", carId='" + carId + '\'' +
                    ", vin='" + vin + '\'' +
                    ", teamId='" + teamId + '\'' +
                    ", teamName='" + teamName + '\'' +
                    ", ownerId='" + ownerId + '\'' +
                    ", status='" + status + '\'' +
                    ", authority='" + authority + '\'' +
                    ", vin8='" + vin8 + '\'' +
                    ", travelStatus=" + travelStatus +
                    ", realTimeOil=" + realTimeOil +
                    ", realTimeSpeed='" + realTimeSpeed + '\'' +
                    ", todayLen='" + todayLen + '\'' +
                    ", position='" + position + '\'' +
                    ", lat=" + lat +
                    ", lon=" + lon +
                    ", direction='" + direction + '\'' +
                    ", fuel='" + fuel + '\'' +
                    ", isChoose=" + isChoose +
                    '}';
        }
    }
}
