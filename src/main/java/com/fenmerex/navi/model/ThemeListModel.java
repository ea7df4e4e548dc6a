package com.fenmerex.navi.model;

import java.util.List;

public class ThemeListModel extends FDBaseModel {
    private List<ThemeListBean> themeList;

    public List<ThemeListBean> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<ThemeListBean> themeList) {
        this.themeList = themeList;
    }

    public static class ThemeListBean {
        private String themeName;
        private String resURL;
        private String md5;
        private String localPath;
        private long startTime;
        private long endTime;

        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }

        public String getResURL() {
            return resURL;
        }

        public void setResURL(String resURL) {
            this.resURL = resURL;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
