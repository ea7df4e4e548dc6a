package com.welvivik.orclibrary.bean;

import java.io.Serializable;

/**
 * 增值税发票识别结果
 */
public class InvoiceBean implements Serializable {
    public String buyIdentifyNumber;
    public String invoiceCode;
    public String invoiceDate;
    public String invoiceName;
    public String invoiceNumnber;
    public String moneyTotal;
    public String passwordArea;
    public String sellIdentifyNumber;
    public String taxAndPriceTotal;
    public String taxRate;
    public String taxTotal;
}
