package com.welvivik.orclibrary.bean;

import java.io.Serializable;

/**
 * 购车发票识别结果
 */
public class CarInvoiceBean implements Serializable {
    public String engineNumber;
    public String excludeTaxMoney;
    public String idNum;
    public String invoiceCode;
    public String invoiceDate;
    public String invoiceNumnber;
    public String machineCode;
    public String machineNum;
    public String purchaserName;
    public String salesUnitName;
    public String taxAndPriceTotal;
    public String taxAndPriceTotalLittle;
    public String taxRate;
    public String vat;
    public String vin;
}
