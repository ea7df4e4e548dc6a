/*
 * Holds a batch of per-vehicle position and status records. Both the list wrapper and each record
 * render themselves as JSON through GsonUtils in toString.
 */
package com.welvivik.mvvm.module.monitoring.beans;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CarPolymerizeList implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible across builds that change the class.
     */
    private static final long serialVersionUID = 8579341874652919454L;

    public ArrayList<CarPolymerizeBean> items;

    @NonNull
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public static class CarPolymerizeBean implements Serializable {

        private static final long serialVersionUID = 2010541494787615574L;

        /**
         * The text fields start as empty strings. Gson keeps field initializers when a no-arg
         * constructor exists, so a key missing from parsed JSON leaves "" rather than null.
         */
        public String vin = "";
        public String longitude = "";
        public String latitude = "";
        public String carPlate = "";
        public String speed = "";
        public String todayLen = "";
        public String position = "";
        public int travelStatus;
        public int carId;
        public int direction;

        @NonNull
        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }
}
