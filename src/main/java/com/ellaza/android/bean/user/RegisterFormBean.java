/*
 * Holds a registration account and password. The account is lowercased when set and classed as
 * email (4096) or phone (4097) by whether it contains "@". checkAll returns the account check
 * code, then the password check code.
 */
package com.ellaza.android.bean.user;

import com.ellaza.android.util.account.AccountValidator;

public class RegisterFormBean {
    public static final int ACCOUNT_TYPE_EMAIL = 4096;
    public static final int ACCOUNT_TYPE_PHONE = 4097;

    private String account = null;

    private String password = null;

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        // A null value throws NullPointerException.
        this.account = value.toLowerCase();
    }

    public int getAccountType() {
        return (getAccount().contains("@")) ? ACCOUNT_TYPE_EMAIL : ACCOUNT_TYPE_PHONE;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return getAccountType() == ACCOUNT_TYPE_EMAIL ? getAccount() : null;
    }

    public String getPhone() {
        return getAccountType() == ACCOUNT_TYPE_PHONE ? getAccount() : null;
    }

    public int checkAccount() {
        // The phone-number rule is applied to the account.
        return AccountValidator.checkPhoneNumber(account);
    }

    public int checkPassword() {
        return AccountValidator.checkPassword(password);
    }

    public int[]checkAll() {
        return new int[] {
                checkAccount(),
                checkPassword()
        };
    }

    public static String translateAccountType(int accountType) {
        return accountType == ACCOUNT_TYPE_EMAIL ? "email"
                : accountType == ACCOUNT_TYPE_PHONE ? "phone" : "unknown";
    }
}
