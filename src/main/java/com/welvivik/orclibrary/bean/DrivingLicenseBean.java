package com.welvivik.orclibrary.bean;

import java.io.Serializable;

/**
 * 驾驶证识别结果
 */
public class DrivingLicenseBean implements Serializable {
    public String address;
    public String birthday;
    public String issueDate;
    public String licenseNumber;
    public String name;
    public String nationality;
    public String permittedType;
    public String sex;
    public String vaildPeriod;
}
