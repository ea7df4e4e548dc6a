/*
 * Carries the data for binding, rebinding or unbinding an account and turns it into a JSON request
 * through the base class's toByte. The keys for the account and code fields are looked up from
 * AccountType by the numeric accountType. The "changeBind" type adds the old account and old code
 * under their own looked-up keys. Validation mirrors this: the base fields are always required,
 * and the old pair is required only for "changeBind".
 */
package com.ellaza.android.bean.user.FormBean;

import android.text.TextUtils;

import com.ellaza.android.util.account.AccountType;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 发送到服务器的其它绑定、变更绑定、以及解绑方式信息Json格式
 */
public class BindAccountFormBean extends AbsFormBean {
    /**
     * -1 marks an unset type, and isBindAccountFormValid rejects it.
     */
    private int    accountType = -1;

    private String account;

    private String token;

    private String type;

    private String authCode;

    private String oldAccount;

    private String oldAuthCode;

    /**
     * Leaves every field unset, so setters must fill them before toByte returns anything but null.
     */
    public BindAccountFormBean() {

    }

    /**
     * The old pair starts as empty strings, so a "changeBind" form built this way stays invalid
     * until both are set.
     */
    public BindAccountFormBean(int accountType, String account, String token, String type,
            String authCode) {
        this.accountType = accountType;
        this.account = account;
        this.token = token;
        this.type = type;
        this.authCode = authCode;
        this.oldAccount = "";
        this.oldAuthCode = "";
    }

    public BindAccountFormBean(int accountType, String account, String token, String type,
            String authCode, String oldAccount, String oldAuthCode) {
        this.accountType = accountType;
        this.account = account;
        this.token = token;
        this.type = type;
        this.authCode = authCode;
        this.oldAccount = oldAccount;
        this.oldAuthCode = oldAuthCode;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getOldAccount() {
        return oldAccount;
    }

    public void setOldAccount(String oldAccount) {
        this.oldAccount = oldAccount;
    }

    public String getOldAuthCode() {
        return oldAuthCode;
    }

    public void setOldAuthCode(String oldAuthCode) {
        this.oldAuthCode = oldAuthCode;
    }

    @Override
    public boolean isFormValid() {
        // The base check runs first, so type is known to be non-empty before type.equals is
        // called; reversing the order would throw on a null type.
        boolean formValid = isBindAccountFormValid();
        if (formValid) {
            if (type.equals("changeBind")) {
                // Example: type "changeBind" with oldAccount "" gives false, and toByte then
                // returns null.
                formValid = !(TextUtils.isEmpty(oldAccount) || TextUtils.isEmpty(oldAuthCode));
            }

        }
        return formValid;
    }

    private boolean isBindAccountFormValid() {
        return !(accountType == -1 || TextUtils.isEmpty(account) || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(type) || TextUtils.isEmpty(authCode));
    }

    @Override
    protected String toJsonString() {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            // The same accountType chooses the key for the account here and for the code below, so
            // the two keys come from one type.
            jsonStringer.key(AccountType.getAccountTypeName(accountType));
            jsonStringer.value(account);
            jsonStringer.key("token");
            jsonStringer.value(token);
            jsonStringer.key("type");
            jsonStringer.value(type);
            jsonStringer.key(AccountType.getVerifyTypeName(accountType));
            jsonStringer.value(authCode);
            // Matches the condition in isFormValid, so the old fields are written only when they
            // were required.
            if (type.equals("changeBind")) {
                jsonStringer.key(AccountType.getOldAccountTypeName(accountType));
                jsonStringer.value(oldAccount);
                jsonStringer.key(AccountType.getOldVerifyTypeName(accountType));
                jsonStringer.value(oldAuthCode);
            }
            jsonStringer.key("product");
            jsonStringer.value(product);
            jsonStringer.endObject();
        } catch (JSONException e) {
            // The error is printed and whatever the stringer holds is returned; the base toByte
            // discards an empty result.
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

}
