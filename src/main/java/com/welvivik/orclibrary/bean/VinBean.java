package com.welvivik.orclibrary.bean;

import java.io.Serializable;

/**
 * 车辆VIN码识别结果
 */
public class VinBean implements Serializable {
    public String vin;
}
