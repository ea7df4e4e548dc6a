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

    /** One record of the list: the same fields as a single record's reply. */
    public static class DataBean extends JourneyHistoryModel.DataBeanX {
    }
}
