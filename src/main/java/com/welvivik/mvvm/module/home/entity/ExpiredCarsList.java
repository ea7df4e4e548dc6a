/*
 * Holds one page of vehicles as paging counts plus a list of ExpiredCarInfo items. Each item
 * carries a plate, types, an expiry date, a car type and an int expired value. The one-argument
 * constructor builds a placeholder item with isHaveMore set, and HomeTopVpStyle gives such an item
 * the last-card background instead of car-type styling.
 */
package com.welvivik.mvvm.module.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 即将过期的车辆
 */
public class ExpiredCarsList implements Serializable {

    public List<ExpiredCarInfo> items;
    public int page;
    public int pageSize;
    public int total;
    public int totalPages;

    public static class ExpiredCarInfo {

        public String carPlate;
        public String types;
        public String expireDate;
        public String carType;
        public int expired;
        public boolean isHaveMore;

        public ExpiredCarInfo() {
        }

        //省略框
        public ExpiredCarInfo(boolean isHaveMore) {
            this.isHaveMore = isHaveMore;
        }

        @Override
        public String toString() {
            // Leaves out isHaveMore and wraps the int expired in quotes like the string fields.
            return "ExpiredCarInfo{" +
                    "carPlate='" + carPlate + '\'' +
                    ", types='" + types + '\'' +
                    ", expireDate='" + expireDate + '\'' +
                    ", carType='" + carType + '\'' +
                    ", expired='" + expired + '\'' +
                    '}';
        }
    }
}
