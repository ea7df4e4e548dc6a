/*
 * Holds one page of cargo sources as paging counts plus SourceInfo items. Each item has start and
 * end places, car specs, cargo type, cost, distance, an int state and the extra contact and time
 * fields. toString renders an item as JSON through GsonUtils.
 */
package com.welvivik.mvvm.module.home.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 货源
 */
public class SourceInfoList implements Serializable {

    public int total;
    public int totalPages;
    public int page;
    public int pageSize;
    public List<SourceInfo> items;

    public class SourceInfo {

        public String beginPlace;
        public String carSpecs;
        public String cargoType;
        public String cost;
        public String distance;
        public String endPlace;
        public int state;
        //拓展字段
        public String contactNumber;
        public String acceptTime;
        public String arriveTime;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }
}
