/*
 * Serializable holder that pairs a car id string with that car's aggregated list entry and its
 * real-time info. MyCarListAdapter1 reads the aggregated entry from each instance to fill a row,
 * and the constructor sets all three public fields.
 */
package com.welvivik.mvvm.module.cars.carlist;

import com.welvivik.mvvm.module.cars.entity.RealtimeCarInfo;
import com.welvivik.mvvm.module.monitoring.beans.CarPolymerizeList;

import java.io.Serializable;

public class CarInfoAndAddress implements Serializable {
    public String carId;
    public CarPolymerizeList.CarPolymerizeBean carInfoItem;
    public RealtimeCarInfo realtimeCarInfo;


    public CarInfoAndAddress(String carId, CarPolymerizeList.CarPolymerizeBean carInfo, RealtimeCarInfo realtimeCarInfo) {
        this.carId = carId;
        this.carInfoItem = carInfo;
        this.realtimeCarInfo = realtimeCarInfo;
    }
}
