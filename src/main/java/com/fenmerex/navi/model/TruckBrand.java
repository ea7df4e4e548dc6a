package com.fenmerex.navi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 货车品牌列表。列表中的一行：item_type 为 1 是品牌或车系，0 是首字母标题行。
 */
public class TruckBrand {
    private List<DataBean> truckBrandList = new ArrayList<>();

    public List<DataBean> getTruckBrandList() {
        return truckBrandList;
    }

    public void setTruckBrandList(List<DataBean> truckBrandList) {
        this.truckBrandList = truckBrandList;
    }

    public static class DataBean {
        private String name;
        private String py;
        private String icon;
        private int id;
        private int item_type;
        private List<String> series;

        public DataBean(String name, String py, String icon, int id, int item_type) {
            this.name = name;
            this.py = py;
            this.icon = icon;
            this.id = id;
            this.item_type = item_type;
        }

        public DataBean(String name, int id, int item_type) {
            this.name = name;
            this.id = id;
            this.item_type = item_type;
        }

        public String getName() {
            return name;
        }

        public String getPy() {
            return py;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getItem_type() {
            return item_type;
        }

        public List<String> getSeries() {
            return series;
        }

        public void setSeries(List<String> series) {
            this.series = series;
        }
    }
}
