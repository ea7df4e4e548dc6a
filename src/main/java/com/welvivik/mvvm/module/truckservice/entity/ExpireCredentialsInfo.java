/*
 * Paged list of soon-to-expire vehicle credentials, holding the page counters and one InfoBean per
 * item. Both levels print as JSON through GsonUtils.
 */
package com.welvivik.mvvm.module.truckservice.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class ExpireCredentialsInfo implements Serializable {

    private static final long serialVersionUID = 817564852979220379L;

    /**
     * Paging fields sit beside items, so a single object holds one page of results plus the
     * totals.
     */
    public int page;
    public int pageSize;
    public int total;
    public int totalPages;
    public List<InfoBean> items;

    /**
     * One expiring credential: the vehicle, what expires, when, and how many days are left.
     */
    public class InfoBean implements Serializable{

        private static final long serialVersionUID = 2032737573900951117L;

        public String carPlate;
        public String carType;
        public String text;
        public String day;
        public String type;
        public String credential;
        public String expireDate;
        public String insuranceTypeId;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
