package com.ellaza.android.bean.user.FormBean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 手机号注册的表单。
 */
public class RegisterFromBean extends AbsFormBean {

    private String mobile;

    private String password;

    private String smsCode;

    public RegisterFromBean() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    public boolean isFormValid() {
        return !(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password) || TextUtils.isEmpty(smsCode));
    }

    @Override
    protected String toJsonString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("mobile");
            jsonStringer.value(mobile);
            jsonStringer.key("password");
            jsonStringer.value(password);
            jsonStringer.key("smsCode");
            jsonStringer.value(smsCode);
            jsonStringer.key("product");
            jsonStringer.value(product);
            jsonStringer.endObject();
        } catch (JSONException e) {
            return null;
        }
        return jsonStringer.toString();
    }
}
