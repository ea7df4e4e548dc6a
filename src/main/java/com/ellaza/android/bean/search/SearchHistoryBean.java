/*
 * A mutable record for one search history entry, read and written only through plain getters and
 * setters. The string fields start as empty strings rather than null, and the int flags start at
 * 0.
 */
package com.ellaza.android.bean.search;

import com.ellaza.android.query.bean.Poi;

/**
 * 搜索历史数据实体类
 */
public class SearchHistoryBean {

    /** 主键 */
    private int id;
    /** 1.代表更多搜索诶，2.代表该点搜索出来的 */
    private int mark;
    /** 搜索关键字 */
    private String keyword="";
    /** 搜索数量 */
    private int num;
    /** 搜索位置 */
    private String location="";

    /** 上传服务器的状态 */
    private String synchrostate="";

    /** 服务器id */
    private String serverid="";
    /**
     * Null until `setPoi` is called. The getter returns the same stored reference.
     */
    private Poi poi;
    /** 是父节点还是子节点 */
    private int parentflag;
    /** 更新时间 */
    private long updatetime;

    /** 数据唯一的hash值 */
    private int hash = 0;
    /** 请求，结果页哪一个返回的数据 0 首页 1.结果页 */
    private int localStatus = 0;

    /**
     * Defaults to 0. This class only stores and returns the value.
     */
    private int fdType = 0 ;

    /** 显示分类名称的标识： 0 表示历史搜索,1表示顶部分类名称,2表示中间分类名称 */
    private int categoryFlag = 0;

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getParentflag() {
        return parentflag;
    }

    public void setParentflag(int parentflag) {
        this.parentflag = parentflag;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getSynchrostate() {
        return synchrostate;
    }

    /**
     * Spelled `setSynchroState`, while the getter is `getSynchrostate`. Code that pairs accessors
     * by exact name must use both spellings as they stand.
     */
    public void setSynchroState(String synchroState) {
        this.synchrostate = synchroState;
    }

    public String getServerid() {
        return serverid;
    }

    /**
     * Spelled `setServerId`, while the getter is `getServerid`. Like the `synchrostate` pair, the
     * case differs between the two names.
     */
    public void setServerId(String serverId) {
        this.serverid = serverId;
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns 0 unless `setHash` was called. Nothing here computes the value from the other
     * fields.
     */
    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public int getFdType() {
        return fdType;
    }

    public void setFdType(int fdType) {
        this.fdType = fdType;
    }

    public int getCategoryFlag() {
        return categoryFlag;
    }

    public void setCategoryFlag(int categoryFlag) {
        this.categoryFlag = categoryFlag;
    }

}
