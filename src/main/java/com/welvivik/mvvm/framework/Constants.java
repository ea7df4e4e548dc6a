package com.welvivik.mvvm.framework;

import com.welvivik.mvvm.module.cars.entity.TravelStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide constants.
 */
public class Constants {
    /**
     * Label of each car travel status.
     */
    public static final Map<Integer, String> carDriveStateMap = new HashMap<>();

    static {
        carDriveStateMap.put(TravelStatus.RUNNING, "行驶");
        carDriveStateMap.put(TravelStatus.STOP, "停车");
        carDriveStateMap.put(TravelStatus.OFFLINE, "离线");
    }
}
