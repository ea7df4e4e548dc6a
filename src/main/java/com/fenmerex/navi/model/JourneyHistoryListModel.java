package com.fenmerex.navi.model;

import java.util.List;

public class JourneyHistoryListModel extends FDBaseModel {
    private List<DataBean> historyList;

    public List<DataBean> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<DataBean> historyList) {
        this.historyList = historyList;
    }

    public static class DataBean {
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
