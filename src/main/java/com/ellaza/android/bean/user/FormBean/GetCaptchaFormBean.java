package com.ellaza.android.bean.user.FormBean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 获取图形验证码的表单。
 */
public class GetCaptchaFormBean extends AbsFormBean {

    private String identifier;

    private String type;

    public GetCaptchaFormBean() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean isFormValid() {
        return !(TextUtils.isEmpty(identifier) || TextUtils.isEmpty(type));
    }

    @Override
    protected String toJsonString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("identifier");
            jsonStringer.value(identifier);
            jsonStringer.key("type");
            jsonStringer.value(type);
            jsonStringer.key("product");
            jsonStringer.value(product);
            jsonStringer.endObject();
        } catch (JSONException e) {
            return null;
        }
        return jsonStringer.toString();
    }
}
