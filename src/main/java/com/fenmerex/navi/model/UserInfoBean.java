/*
 * Holds a user profile in two parts. BaseInfo has birthday, email, icon URL, nickname, sex and an
 * update time, and ExtendInfo has a list of ExtendInfoItem entries, each an identifier, name and
 * identity type. Top-level getters and setters forward to baseInfo, so callers need not reach into
 * it. clone() builds its copy from new BaseInfo and ExtendInfo objects rather than calling
 * Object.clone, so no Cloneable marker is needed and CloneNotSupportedException is never thrown.
 */
package com.fenmerex.navi.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoBean implements Serializable {

    /**
     * Both parts start non-null; if a setter replaces baseInfo with null, the forwarding methods
     * below throw NullPointerException.
     */
    private BaseInfo baseInfo = new BaseInfo();

    private ExtendInfo expandInfo = new ExtendInfo();

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public ExtendInfo getExpandInfo() {
        return expandInfo;
    }

    public void setExpandInfo(ExtendInfo expandInfo) {
        this.expandInfo = expandInfo;
    }

    /**
     * The copy gets its own BaseInfo, whose String fields are immutable and so cannot be changed
     * through either bean. It also gets its own ExtendInfo, whose list is new but holds the same
     * ExtendInfoItem objects. Editing an item's fields through the copy therefore shows in the
     * original, while adding or removing items does not.
     */
    @Override
    public UserInfoBean clone(){
        UserInfoBean ci = new UserInfoBean();
        ci.baseInfo = this.baseInfo.clone();
        ci.expandInfo = this.expandInfo.clone();
        return ci;
    }

    public void setSex(String sex){
        baseInfo.setSex(sex);
    }

    public void setNickName(String nickName){
        baseInfo.setNickName(nickName);
    }

    public void setIconUrl(String iconUrl){
        baseInfo.setIconUrl(iconUrl);
    }

    public void setUpdateTime(long updateTime){
        baseInfo.setUpdateTime(updateTime);
    }

    public void setBirthday(String birthday){
        baseInfo.setBirthday(birthday);
    }

    public void setEmail(String email){
        baseInfo.setEmail(email);
    }

    public String getBirthday(){
        // Reads BaseInfo's private fields directly, which Java permits between an outer class and
        // its inner classes.
        return baseInfo.birthday;
    }

    public String getEmail(){
        return baseInfo.email;
    }

    public String getIconUrl(){
        return baseInfo.iconUrl;
    }

    public String getNickName(){
        return baseInfo.nickName;
    }

    public String getSex(){
        return baseInfo.sex;
    }

    public long getUpdateTime(){
        return baseInfo.updateTime;
    }

    public class BaseInfo implements Serializable{

        private String birthday = "";
        private String email = "";
        private String iconUrl = "";
        private String nickName = "";
        private String sex = "";
        private long updateTime;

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

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * BaseInfo is an inner class, so new BaseInfo() here is bound to the UserInfoBean that
         * encloses this object. A copy made for UserInfoBean.clone() therefore keeps a hidden link
         * to the source bean rather than to the new one.
         */
        @Override
        public BaseInfo clone(){
            BaseInfo bi = new BaseInfo();
            bi.birthday = this.birthday;
            bi.email = this.email;
            bi.iconUrl = this.iconUrl;
            bi.nickName = this.nickName;
            bi.sex = this.sex;
            bi.updateTime = this.updateTime;
            return bi;
        }
    }

    public class ExtendInfo implements Serializable {

        private ArrayList<ExtendInfoItem> bandInfo = new ArrayList<ExtendInfoItem>();

        @Override
        public ExtendInfo clone(){
            ExtendInfo ei = new ExtendInfo();
            // ArrayList.clone makes a shallow copy and returns it as Object, hence the unchecked
            // cast.
            ei.bandInfo =  (ArrayList<ExtendInfoItem>)this.bandInfo.clone();
            return ei;
        }

        public ArrayList<ExtendInfoItem> getBandInfo() {
            return bandInfo;
        }

        public void setBandInfo(ArrayList<ExtendInfoItem>bandInfo) {
            this.bandInfo = bandInfo;
        }
    }

    public class ExtendInfoItem implements Serializable{

        /**
         * These three start null, unlike the "" defaults in BaseInfo.
         */
        private String identifier;
        private String name;
        private String identityType;

        public String getIdentityType() {
            return identityType;
        }

        public void setIdentityType(String identityType) {
            this.identityType = identityType;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Copies the three String references into a new item bound to the same enclosing
         * UserInfoBean.
         */
        @Override
        public ExtendInfoItem clone(){
            ExtendInfoItem ei = new ExtendInfoItem();
            ei.identifier = this.identifier;
            ei.name = this.name;
            ei.identityType = this.identityType;
            return ei;
        }

    }
}
