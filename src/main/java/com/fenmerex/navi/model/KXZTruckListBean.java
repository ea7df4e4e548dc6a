package com.fenmerex.navi.model;

import java.util.ArrayList;

/**
 * 车辆列表的一页
 */
public class KXZTruckListBean extends KXZBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ArrayList<KXZTruckBean> items;

        public ArrayList<KXZTruckBean> getItems() {
            return items;
        }

        public void setItems(ArrayList<KXZTruckBean> items) {
            this.items = items;
        }
    }
}
