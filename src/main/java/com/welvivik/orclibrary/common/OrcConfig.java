/*
 * Holds constant settings for recognition requests. The base address comes from the system
 * property server.ocr when it is set, or else from the built-in default. Each endpoint appends one
 * path segment to that base when this class loads, so the property must be set before then to
 * redirect all five endpoints.
 */
package com.welvivik.orclibrary.common;

public class OrcConfig {
    public static final int TENCENT_ORC = 0;
    public static final int HW_ORC = 1;

    public static final String HW_API_TOKEN = "";

    public static final String API_BASEURL = System.getProperty("server.ocr", "https://recognition.image.myqcloud.com/ocr");
    public static final String API_DRIVER_LICENSE = String.format("%s/drivinglicence", API_BASEURL);
    public static final String API_VIN = String.format("%s/vin", API_BASEURL);
    public static final String API_CAR_NUMBER = String.format("%s/plate", API_BASEURL);
    public static final String API_ID_CARD = String.format("%s/idcard", API_BASEURL);
    public static final String API_INVOICE = String.format("%s/invoice", API_BASEURL);
}
