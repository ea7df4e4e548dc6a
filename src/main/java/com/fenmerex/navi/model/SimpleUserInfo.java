package com.fenmerex.navi.model;

public class SimpleUserInfo extends FDBaseModel {
    private InfoBean userInfo;

    public InfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(InfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public static class InfoBean {
        private String nickName;
        private String sex;
        private String birthday;
        private String email;
        private String iconUrl;
        private String updateTime;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
