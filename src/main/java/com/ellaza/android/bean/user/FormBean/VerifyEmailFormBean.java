/*
 * Builds an email-verification request from an email and a verification code given at
 * construction. There are no setters, so the values are set only there. isFormValid requires both,
 * and toJsonString writes them with the shared product name for AbsFormBean.toByte to encode.
 */
package com.ellaza.android.bean.user.FormBean;

import android.text.TextUtils;

import com.ellaza.android.util.account.AccountValidator;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 验证邮箱信息
 */
public class VerifyEmailFormBean extends AbsFormBean {
    
    private String email;

    private String verifyCode;

    /**
     * 获取邮箱
     * @return 返回String类型邮箱
     */
    public String getEmail() {
        return email;
    }

    /**
     * 获取验证码
     * @return 返回String类型验证码
     */
    public String getVerifyCode() {
        return verifyCode;
    }

    public VerifyEmailFormBean(String email, String verifyCode) {
        this.email = email;
        this.verifyCode = verifyCode;
    }

    @Override
    public boolean isFormValid() {
        // Example: an email with a null verifyCode fails, so toByte returns null.
        return !(TextUtils.isEmpty(email) || TextUtils.isEmpty(verifyCode));
    }

    @Override
    protected String toJsonString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("email");
            jsonStringer.value(email);
            jsonStringer.key("verifyCode");
            jsonStringer.value(verifyCode);
            jsonStringer.key("product");
            jsonStringer.value(product);
            jsonStringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * 对验证码进行检查
     * @return 返回检查结果
     */
    public int checkAccount() {
        // Passes the verification code to AccountValidator's account rule and returns its result
        // code.
        return AccountValidator.checkAccount(verifyCode);
    }
}
