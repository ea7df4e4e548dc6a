package com.fenmerex.navi.model;

import java.io.Serializable;

/**
 * 当前登录用户，登录后写入 mUser.dat
 */
public class MyUserInfo implements Serializable {
    private int userId;
    private String credential;
    private String authMode;
    private String mapBarToken;
    private String mapbarPhone;
    private String wechatId;
    private String wechatName;
    private String nickName;
    private String sex;
    private String birthday;
    private String email;
    private String iconUrl;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public String getMapBarToken() {
        return mapBarToken;
    }

    public void setMapBarToken(String mapBarToken) {
        this.mapBarToken = mapBarToken;
    }

    public String getMapbarPhone() {
        return mapbarPhone;
    }

    public void setMapbarPhone(String mapbarPhone) {
        this.mapbarPhone = mapbarPhone;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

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
}
