/*
 * Serializable record for one car logo, carrying its resource id, its server and local image file
 * names, a hash, an update time, a local status code and a checked flag used for edit-mode
 * selection.
 */
package com.fenmerex.navi.viewer.widget.carlogowidget;

import java.io.Serializable;

public class CarLogoBean implements Serializable {
    private int _id;
    private int logoID;
    private String logoName;
    private int resId;//资源文件id
    /**
     * Both file names default to an empty string rather than null.
     */
    private String serverFileName = "";//服务器图片名
    private String localFileName = "";//本地存储的图片名
    private int hash;
    private long updateTime; //资源更新时间
    private int localStatus;
    /**
     * Edit-mode selection flag. The adapter draws it as the row's checkbox state, and it is false
     * on new instances.
     */
    private boolean check = false;


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getLogoID() {
        return logoID;
    }

    public void setLogoID(int logoID) {
        this.logoID = logoID;
    }

    /**
     * Never returns null: a missing name comes back as "", which the logo adapter treats as a
     * custom logo loaded from a local file.
     */
    public String getLogoName() {
        return logoName != null ? logoName : "";
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getServerFileName() {
        return serverFileName;
    }

    public void setServerFileName(String serverFileName) {
        this.serverFileName = serverFileName;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
