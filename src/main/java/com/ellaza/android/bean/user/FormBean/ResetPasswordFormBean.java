package com.ellaza.android.bean.user.FormBean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 重置密码的表单。
 */
public class ResetPasswordFormBean extends AbsFormBean {

    private String account;

    private String authCode;

    private String password;

    public ResetPasswordFormBean() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean isFormValid() {
        return !(TextUtils.isEmpty(account) || TextUtils.isEmpty(authCode) || TextUtils.isEmpty(password));
    }

    @Override
    protected String toJsonString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("account");
            jsonStringer.value(account);
            jsonStringer.key("authCode");
            jsonStringer.value(authCode);
            jsonStringer.key("password");
            jsonStringer.value(password);
            jsonStringer.key("product");
            jsonStringer.value(product);
            jsonStringer.endObject();
        } catch (JSONException e) {
            return null;
        }
        return jsonStringer.toString();
    }
}
