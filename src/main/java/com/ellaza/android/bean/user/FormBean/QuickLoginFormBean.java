/*
 * Builds the SMS-code login request. isFormValid needs a mobile number and an SMS code, and
 * toJsonString writes them with autoLogin and the shared product name. AbsFormBean.toByte only
 * encodes after the check passes. checkAccount applies AccountValidator's account rule to the
 * mobile number.
 */
package com.ellaza.android.bean.user.FormBean;

import android.text.TextUtils;

import com.ellaza.android.util.account.AccountValidator;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 使用手机号码快速登录
 */
public class QuickLoginFormBean extends AbsFormBean {

    private String       mobile      = null;

    private String       smsCode     = null;

    /**
     * Written to the JSON as a number; it stays 0 unless set.
     */
    private int          autoLogin   = 0;

    public QuickLoginFormBean() {
    }

    /**
     * Stores mobile, smsCode and autoLogin; the JSON and toString take product from the base-class
     * constant.
     */
    public QuickLoginFormBean(String mobile, String smsCode, String product, int autoLogin) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.autoLogin = autoLogin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public boolean isFormValid() {
        // Example: mobile "13800000000" with smsCode "" fails, so toByte returns null.
        return !(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode));
    }

    @Override
    protected String toJsonString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("mobile");
            jsonStringer.value(mobile);
            jsonStringer.key("smsCode");
            jsonStringer.value(smsCode);
            jsonStringer.key("autoLogin");
            // Always present, so the body has four keys whenever the form is valid.
            jsonStringer.value(autoLogin);
            jsonStringer.key("product");
            jsonStringer.value(product);
            jsonStringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    @Override
    public String toString() {
        return "QuickLoginFormBean{" +
                "mobile='" + mobile + '\'' +
                ", smsCode='" + smsCode + '\'' +
                ", autoLogin=" + autoLogin +
                ", product='" + product + '\'' +
                '}';
    }

    public int checkAccount() {
        return AccountValidator.checkAccount(mobile);
    }
}
