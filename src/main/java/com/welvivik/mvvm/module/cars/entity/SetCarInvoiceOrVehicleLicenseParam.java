/*
 * Groups, as public String fields, the values sent when setting a car's invoice or vehicle
 * license: invoice figures and parties, license holder and vehicle details, plus a file URL and
 * user id.
 */
package com.welvivik.mvvm.module.cars.entity;

import java.io.Serializable;

/**
 * 设置车辆行驶证或者发票 - 请求的参数类
 */

public class SetCarInvoiceOrVehicleLicenseParam implements Serializable
{

    public String carType;
    public String kbn;
    public String invoiceCode;
    public String invoiceNumnber;
    public String invoiceDate;
    public String taxAndPriceTotal;
    public String taxAndPriceTotalLittle;
    public String machineCode;

    public String purchaserName;
    public String salesUnitName;
    public String taxRate;
    public String excludeTaxMoney;
    public String vat;
    public String machineNum;

    /**
     * Fields from here to idNum describe the vehicle license; any field not assigned stays null.
     */
    public String owner;
    public String carNumber;
    public String useCharacter;
    public String model;
    public String vin;
    public String engineNumber;
    public String registerDate;
    public String issueDate;
    public String address;
    public String idNum;

    public String fileUrl;
    public String userId;
}
