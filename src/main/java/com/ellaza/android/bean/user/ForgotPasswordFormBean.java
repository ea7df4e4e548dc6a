/*
 * Holds one account string for a password reset, lowercases it when set, and classifies it as
 * email or phone by whether it contains "@". getEmail and getPhone return the account only for the
 * matching kind, and checkAll wraps the single validator result in an array.
 */
package com.ellaza.android.bean.user;

import com.ellaza.android.util.account.AccountValidator;

public class ForgotPasswordFormBean {
    public static final int ACCOUNT_TYPE_EMAIL = 4096;
    public static final int ACCOUNT_TYPE_PHONE = 4097;

    private String account = null;

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        this.account = value.toLowerCase();
    }

    public int getAccountType() {
        // Before setAccount has run, account is null and this throws. "13800000000" has no "@", so
        // it yields ACCOUNT_TYPE_PHONE (4097).
        return (getAccount().contains("@")) ? ACCOUNT_TYPE_EMAIL : ACCOUNT_TYPE_PHONE;
    }

    public String getEmail() {
        return getAccountType() == ACCOUNT_TYPE_EMAIL ? getAccount() : null;
    }

    public String getPhone() {
        return getAccountType() == ACCOUNT_TYPE_PHONE ? getAccount() : null;
    }

    public int checkAccount() {
        return AccountValidator.checkAccount(account);
    }

    public int[] checkAll() {
        return new int[] {
                checkAccount()
        };
    }

    public static String translateAccountType(int accountType) {
        return accountType == ACCOUNT_TYPE_EMAIL ? "email"
                : accountType == ACCOUNT_TYPE_PHONE ? "phone" : "unknown";
    }
}
