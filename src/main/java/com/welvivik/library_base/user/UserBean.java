/*
 * Holds a user's profile data (name, phone, avatar URL, counts, tenant fields and feature
 * switches) as a Serializable bean. toString renders it as JSON through GsonUtils, and
 * UserDataSource stores that string and parses it back. equals and hashCode both cover the same
 * twelve instance fields, so two beans holding identical data are equal and hash alike.
 */
package com.welvivik.library_base.user;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.Objects;

public class UserBean implements Serializable{
  /**
   * These defaults apply to a new bean. The setters accept null, and the getters for nickName,
   * phone and headUrl turn null into an empty string.
   */
  private String nickName="未设置";
  private String phone = "";
  private String headUrl = "";
  private int carCount;
  private String oaTenantId = "";
  private String oaTenantName = "";
  /**
   * Static, so Gson leaves it out of the JSON and equals and hashCode ignore it.
   */
  public static final int MAIL_SWITCH_SHOW = 1;
  private int oaTenantCount;
  private int cargoCount;
  private int totalIntegral;

  private int letterSwitch;//书信是否开启
  private int oilSwitch;//加油券
  private int bbsSwitch;//论坛

  /**
   * This JSON form is what UserDataSource.saveUserBean persists, so changing it changes what
   * getUserBean must parse back.
   */
  @Override public String toString() {
    return GsonUtils.toJson(this);
  }

  public String getNickName() {
    // A null name comes back as an empty string, not the default placeholder, so callers never
    // need a null check here.
    return nickName==null?"":nickName;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public String getPhone() {
    return phone==null?"":phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getHeadUrl() {
    return headUrl==null?"":headUrl;
  }

  public void setHeadUrl(String headUrl) {
    this.headUrl = headUrl;
  }

  public int getCarCount() {
    return carCount;
  }

  public void setCarCount(int carCount) {
    this.carCount = carCount;
  }

  /**
   * Unlike the name, phone and avatar getters, this returns the field as it is, so it can be null
   * after setOaTenantId(null).
   */
  public String getOaTenantId() {
    return oaTenantId;
  }

  public void setOaTenantId(String oaTenantId) {
    this.oaTenantId = oaTenantId;
  }

  public String getOaTenantName() {
    return oaTenantName ;
  }

  public void setOaTenantName(String oaTenantName) {
    this.oaTenantName = oaTenantName;
  }

  public int getOaTenantCount() {
    return oaTenantCount;
  }

  public void setOaTenantCount(int oaTenantCount) {
    this.oaTenantCount = oaTenantCount;
  }

  public int getCargoCount() {
    return cargoCount;
  }

  public void setCargoCount(int cargoCount) {
    this.cargoCount = cargoCount;
  }

  public int getTotalIntegral() {
    return totalIntegral;
  }

  public void setTotalIntegral(int totalIntegral) {
    this.totalIntegral = totalIntegral;
  }

  public int getLetterSwitch() {
    return letterSwitch;
  }

  public void setLetterSwitch(int letterSwitch) {
    this.letterSwitch = letterSwitch;
  }

  public int getOilSwitch() {
    return oilSwitch;
  }

  public void setOilSwitch(int oilSwitch) {
    this.oilSwitch = oilSwitch;
  }

  public int getBbsSwitch() {
    return bbsSwitch;
  }

  public void setBbsSwitch(int bbsSwitch) {
    this.bbsSwitch = bbsSwitch;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain UserBean.
    if (o == null || getClass() != o.getClass()) return false;
    UserBean userBean = (UserBean) o;
    return carCount == userBean.carCount &&
            oaTenantCount == userBean.oaTenantCount &&
            cargoCount == userBean.cargoCount &&
            totalIntegral == userBean.totalIntegral &&
            letterSwitch == userBean.letterSwitch &&
            oilSwitch == userBean.oilSwitch &&
            bbsSwitch == userBean.bbsSwitch &&
            Objects.equals(nickName, userBean.nickName) &&
            Objects.equals(phone, userBean.phone) &&
            Objects.equals(headUrl, userBean.headUrl) &&
            Objects.equals(oaTenantId, userBean.oaTenantId) &&
            Objects.equals(oaTenantName, userBean.oaTenantName);
  }

  @Override
  public int hashCode() {

    // Hashes exactly the fields equals compares, keeping equal beans at equal hash codes.
    return Objects.hash(nickName, phone, headUrl, carCount, oaTenantId, oaTenantName, oaTenantCount, cargoCount, totalIntegral, letterSwitch, oilSwitch, bbsSwitch);
  }
}
