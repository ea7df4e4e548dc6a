/*
 * Builds the password login request. isFormValid requires a login name and a password, and
 * toJsonString writes them with the shared product name and an optional captcha. The base class's
 * toByte only encodes after the validity check passes. checkAccount, checkPassword and checkAll
 * return AccountValidator result codes for the same fields, separately from isFormValid's
 * emptiness test.
 */
package com.ellaza.android.bean.user.FormBean;

import android.text.TextUtils;

import com.ellaza.android.util.account.AccountValidator;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 该Bean需要发送到服务器数据的Json格式
 */
public class LoginFormBean extends AbsFormBean {

    private String loginName = null;

    private String password = null;

    /**
     * Defaults to 0. It is stored and shown by toString, but toJsonString does not write it.
     */
    private int    autoLogin = 0;

    private String captcha = null;

    public LoginFormBean() {

    }

    /**
     * Only loginName, password, autoLogin and captcha are stored; the product written to JSON is
     * the shared constant from the base class.
     */
    public LoginFormBean(String loginName, String password, String product, int autoLogin, String captcha) {
        this.loginName = loginName;
        this.password = password;
        this.autoLogin = autoLogin;
        this.captcha = captcha;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    @Override
    public boolean isFormValid() {
        // Only emptiness is tested here; format rules are applied by AccountValidator through
        // checkAll.
        return !(TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password));
    }

    @Override
    protected String toJsonString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("loginName");
            jsonStringer.value(loginName);
            jsonStringer.key("password");
            jsonStringer.value(password);
            jsonStringer.key("product");
            jsonStringer.value(product);
            // Example: a null or empty captcha leaves the key out, giving three keys; "ab12" adds
            // a fourth.
            if (!TextUtils.isEmpty(captcha)) {
                jsonStringer.key("captcha");
                jsonStringer.value(captcha);
            }
            jsonStringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    public int checkAccount() {
        return AccountValidator.checkAccount(loginName);
    }

    public int checkPassword() {
        return AccountValidator.checkPassword(password);
    }

    public int[] checkAll() {
        // The order is fixed: index 0 holds the account result and index 1 the password result.
        return new int[] {
                checkAccount(), checkPassword()
        };
    }

    @Override
    public String toString() {
        return "LoginFormBean{" +
                "loginName='" + loginName + '\'' +
                ", password='" + password + '\'' +
                ", product='" + product + '\'' +
                ", autoLogin=" + autoLogin +
                ", captcha='" + captcha + '\'' +
                '}';
    }
}
