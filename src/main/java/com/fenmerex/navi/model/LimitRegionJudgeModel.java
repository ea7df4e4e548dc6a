/*
 * Carries a result code and a list of vote tallies, each giving the agree and disagree counts for
 * one restriction region id and item id. It also defines JudgeLimitRegionBean, a single judge
 * value for a region and item with no user id, which the list here does not hold. The list starts
 * empty, so its getter returns a non-null list unless it is replaced with null.
 */
package com.fenmerex.navi.model;

import java.util.ArrayList;
import java.util.List;

public class LimitRegionJudgeModel {
    public int code;
    private List<LimitRegionJudgeBean> limitRegionJudgeList = new ArrayList<LimitRegionJudgeBean>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<LimitRegionJudgeBean> getLimitRegionJudgeList() {
        return limitRegionJudgeList;
    }

    public void setLimitRegionJudgeList(List<LimitRegionJudgeBean> limitRegionJudgeList) {
        this.limitRegionJudgeList = limitRegionJudgeList;
    }

    /**
     * Unlike the per-user bean in LimitRegionJudgeByUserModel, this constructor takes itemId as a
     * long, so the full id range can be passed at construction.
     */
    public static class JudgeLimitRegionBean {

        private int regionId;
        private long itemId;
        private int judge = 0;

        public JudgeLimitRegionBean(int regionId, long itemId, int judge) {
            this.regionId = regionId;
            this.itemId = itemId;
            this.judge = judge;
        }

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public long getItemId() {
            return itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public int getJudge() {
            return judge;
        }

        public void setJudge(int judge) {
            this.judge = judge;
        }
    }

    /**
     * Counts are stored exactly as the constructor or setters receive them; nothing here
     * increments them or keeps them non-negative.
     */
    public static class LimitRegionJudgeBean {
        private int RegionId;// 区域限行id
        private long ItemId;// 限行单子id
        /**
         * These 0 initializers are overwritten by the only constructor, which always sets both
         * counts.
         */
        private int Agreed = 0;// 赞同数
        private int Disagreed = 0;// 不赞同数

        public LimitRegionJudgeBean(int regionId, long itemId, int agree, int disagree) {
            RegionId = regionId;
            ItemId = itemId;
            Agreed = agree;
            Disagreed = disagree;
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

        public int getAgreed() {
            return Agreed;
        }

        public void setAgreed(int agreed) {
            Agreed = agreed;
        }

        public int getDisagreed() {
            return Disagreed;
        }

        public void setDisagreed(int disagreed) {
            Disagreed = disagreed;
        }
    }
}
