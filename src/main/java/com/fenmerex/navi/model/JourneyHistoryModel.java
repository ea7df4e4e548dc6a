package com.fenmerex.navi.model;

/**
 * 印象记录（收藏、搜索历史、车辆、电子眼等）的上传与返回
 */
public class JourneyHistoryModel extends FDBaseModel {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        private int historyType;
        private int hash;
        private long datetime;
        private Object data;

        public int getHistoryType() {
            return historyType;
        }

        public void setHistoryType(int historyType) {
            this.historyType = historyType;
        }

        public int getHash() {
            return hash;
        }

        public void setHash(int hash) {
            this.hash = hash;
        }

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
