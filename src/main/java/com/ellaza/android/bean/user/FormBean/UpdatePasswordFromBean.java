package com.ellaza.android.bean.user.FormBean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 修改密码的表单。
 */
public class UpdatePasswordFromBean extends AbsFormBean {

    private String token;

    private String password;

    private String newPassword;

    public UpdatePasswordFromBean() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    @Override
    public boolean isFormValid() {
        return !(TextUtils.isEmpty(token) || TextUtils.isEmpty(password) || TextUtils.isEmpty(newPassword));
    }

    @Override
    protected String toJsonString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("token");
            jsonStringer.value(token);
            jsonStringer.key("password");
            jsonStringer.value(password);
            jsonStringer.key("newPassword");
            jsonStringer.value(newPassword);
            jsonStringer.key("product");
            jsonStringer.value(product);
            jsonStringer.endObject();
        } catch (JSONException e) {
            return null;
        }
        return jsonStringer.toString();
    }
}
