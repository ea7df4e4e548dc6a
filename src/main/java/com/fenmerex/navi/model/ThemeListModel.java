package com.fenmerex.navi.model;

import java.util.List;

/**
 * 导航主题列表的返回；主题也存入本地主题表
 */
public class ThemeListModel extends FDBaseModel {
    private List<ThemeListBean> themeList;

    public List<ThemeListBean> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<ThemeListBean> themeList) {
        this.themeList = themeList;
    }

    public static class ThemeListBean {
        private int _id;
        private int id;
        private String themeName;
        private String describe;
        private String tags;
        private String resURL;
        private String md5;
        private String startTime;
        private String endTime;
        private String updateTime;
        private String localPath;
        private long localUpdateTime;

        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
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

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public long getLocalUpdateTime() {
            return localUpdateTime;
        }

        public void setLocalUpdateTime(long localUpdateTime) {
            this.localUpdateTime = localUpdateTime;
        }
    }
}
