/*
 * Carries car icon data: the icon currently in use and the list of icons to choose from, each with
 * an id, an image URL and an update time. The list starts as an empty ArrayList, so a fresh model
 * reports no icons rather than null.
 */
package com.fenmerex.navi.model;

import java.util.ArrayList;

/**
 * 车标model
 */

public class CarLogoModel extends FDBaseModel {
    /**
     * 当前车标
     */
    private CustomCarIconBean customCarIcon;
    /**
     * 车标列表
     */
    private ArrayList<CustomCarIconBean> customCarIcons = new ArrayList<CustomCarIconBean>();

    public CustomCarIconBean getCustomCarIcon() {
        return customCarIcon;
    }

    public void setCustomCarIcon(CustomCarIconBean customCarIcon) {
        this.customCarIcon = customCarIcon;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this model.
     */
    public ArrayList<CustomCarIconBean> getCustomCarIcons() {
        return customCarIcons;
    }

    /**
     * Keeps the given reference as is; passing null replaces the empty default, and later reads
     * then return null.
     */
    public void setCustomCarIcons(ArrayList<CustomCarIconBean> customCarIcons) {
        this.customCarIcons = customCarIcons;
    }

    public static class CustomCarIconBean {
        /**
         * 车标id
         */
        private int carIconId;
        /**
         * 车标地址
         */
        private String carIconURL;
        /**
         * 车标更新时间
         */
        private long updateTime;

        public int getCarIconId() {
            return carIconId;
        }

        public void setCarIconId(int carIconId) {
            this.carIconId = carIconId;
        }

        public String getCarIconURL() {
            return carIconURL;
        }

        public void setCarIconURL(String carIconURL) {
            this.carIconURL = carIconURL;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

}
