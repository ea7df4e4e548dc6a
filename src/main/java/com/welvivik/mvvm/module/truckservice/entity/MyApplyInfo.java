/*
 * Paged list of the user's applications. MyApplyFragment reads applyType and id from each item to
 * build its edit page URL, and sends id with ts when it revokes.
 */
package com.welvivik.mvvm.module.truckservice.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class MyApplyInfo implements Serializable {

    public int page;
    public int pageSize;
    public int total;
    public int totalPages;
    public List<InfoBean> items;


    /**
     * One application record; status and applyType are numeric codes, and refusedReason carries
     * the refusal text.
     */
    public class InfoBean implements Serializable {

        private static final long serialVersionUID = -4756726889628152893L;

        public String refusedReason;
        public String carPlate;
        public String ts;
        public String type;
        public String id;
        public String time;
        /**
         * MyApplyFragment handles only values 1 to 6; for any other value, the edit option does
         * nothing.
         */
        public int applyType;
        public int status;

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
