package com.welvivik.orclibrary.bean;

import java.io.Serializable;

/**
 * 行驶证识别结果
 */
public class VehicleLicenseBean implements Serializable {
    public String address;
    public String carNumber;
    public String carType;
    public String engineNumber;
    public String issueDate;
    public String model;
    public String owner;
    public String registerDate;
    public String useCharacter;
    public String vin;
}
