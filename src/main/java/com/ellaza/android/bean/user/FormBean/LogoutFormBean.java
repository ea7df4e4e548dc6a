package com.ellaza.android.bean.user.FormBean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 退出登录的表单。
 */
public class LogoutFormBean extends AbsFormBean {

    private String token;

    public LogoutFormBean() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean isFormValid() {
        return !(TextUtils.isEmpty(token));
    }

    @Override
    protected String toJsonString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("token");
            jsonStringer.value(token);
            jsonStringer.key("product");
            jsonStringer.value(product);
            jsonStringer.endObject();
        } catch (JSONException e) {
            return null;
        }
        return jsonStringer.toString();
    }
}
