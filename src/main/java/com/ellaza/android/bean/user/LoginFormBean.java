/*
 * Holds a login account, lowercased when set, and a password, and runs AccountValidator's account
 * and password checks on them; checkAll returns the two result codes in that order.
 */
package com.ellaza.android.bean.user;

import com.ellaza.android.util.account.AccountValidator;

public class LoginFormBean {

    private String account = null;

    private String password = null;

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        // A null value throws NullPointerException.
        this.account = value.toLowerCase();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int checkAccount() {
        return AccountValidator.checkAccount(account);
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
}
