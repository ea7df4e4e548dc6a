/*
 * Paged list of credential applications still in progress, with page counters and one InfoBean per
 * item. Both levels print as JSON through GsonUtils.
 */
package com.welvivik.mvvm.module.truckservice.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class StepCredentialsInfo implements Serializable{

    private static final long serialVersionUID = 2765164303963860233L;

    public int page;
    public int pageSize;
    public int total;
    public int totalPages;
    public List<InfoBean> items;

    /**
     * One in-progress application: vehicle, credential, apply date, a numeric state and any
     * refusal reason.
     */
    public class InfoBean implements Serializable {

        private static final long serialVersionUID = -4756726889628152893L;

        public String refusedReason;
        public int state;
        public String carPlate;
        public String type;
        public String applyDate;
        public String credential;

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
