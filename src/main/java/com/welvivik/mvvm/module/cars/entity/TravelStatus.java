/*
 * Constants for the three car travel states, as int values 0, 1 and 2.
 */
package com.welvivik.mvvm.module.cars.entity;

import java.io.Serializable;

/**
 * 车辆当前状态 0:行驶，1:停止，2:离线
 * 用来描述车辆状态
 */
public class TravelStatus implements Serializable {
    public static final int RUNNING = 0;
    public static final int STOP = 1;
    public static final int OFFLINE = 2;
}
