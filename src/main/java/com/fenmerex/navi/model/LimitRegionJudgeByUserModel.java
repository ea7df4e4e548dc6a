/*
 * Carries a result code and a list of per-user judgements, each linking a restriction region id
 * and item id to a judge value and the user who gave it. The list starts as an empty ArrayList, so
 * its getter returns a non-null list unless the setter is given null.
 */
package com.fenmerex.navi.model;

import java.util.ArrayList;
import java.util.List;

public class LimitRegionJudgeByUserModel {
    /**
     * Public and also exposed by accessors, so it can be read or written either way.
     */
    public int code;
    private List<LimitRegionJudgeByUserBean> limitRegionJudgeList = new ArrayList<LimitRegionJudgeByUserBean>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<LimitRegionJudgeByUserBean> getLimitRegionJudgeList() {
        return limitRegionJudgeList;
    }

    public void setLimitRegionJudgeList(List<LimitRegionJudgeByUserBean> limitRegionJudgeList) {
        this.limitRegionJudgeList = limitRegionJudgeList;
    }

    /**
     * 针对单个用户的判断
     */
    public static class LimitRegionJudgeByUserBean {
        private int RegionId;// 区域限行id
        private long ItemId;// 限行单子id
        /**
         * The 0 initializer is always overwritten by the only constructor.
         */
        private int Judge = 0;
        private int UserId;

        /**
         * itemId arrives as an int and widens into the long field, so ids beyond the int range can
         * only be stored with setItemId.
         */
        public LimitRegionJudgeByUserBean(int regionId, int itemId, int judge, int userId) {
            this.RegionId = regionId;
            ItemId = itemId;
            Judge = judge;
            UserId = userId;
        }

        public int getRegionId() {
            return RegionId;
        }

        public void setRegionId(int regionId) {
            RegionId = regionId;
        }

        public long getItemId() {
            return ItemId;
        }

        public void setItemId(long itemId) {
            ItemId = itemId;
        }

        public int getJudge() {
            return Judge;
        }

        public void setJudge(int judge) {
            Judge = judge;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }
    }
}
