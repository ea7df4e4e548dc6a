/*
 * Holds the fields of a password change: account, current password, new password and confirmation.
 * The account is lowercased when set, and its type comes from whether it contains "@"; getEmail
 * and getPhone use that type to expose it under one kind only. Each check returns an
 * AccountValidator code. checkAll covers only the account and current password, while the
 * new-password checks and the match check are separate calls.
 */
package com.ellaza.android.bean.user;

import com.ellaza.android.util.account.AccountValidator;

public class ModifyFormBean {
    public static final int ACCOUNT_TYPE_EMAIL = 4096;
    public static final int ACCOUNT_TYPE_PHONE = 4097;

    private String account = null;

    private String password = null;

    private String newPassword = null;// 新密码

    private String confirmPassword = null;// 验证密码

    /**
     * @return the newPassword
     */
    public String getNewPassword() {
        return newPassword;
    }

    /**
     * @param newPassword the newPassword to set
     */
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * @return the confirmPassword
     */
    public String getConfirmPassword() {
        return confirmPassword;
    }

    /**
     * @param confirmPassword the confirmPassword to set
     */
    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        this.account = value.toLowerCase();
    }

    public int getAccountType() {
        // Throws until setAccount has stored a value.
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
        return AccountValidator.checkPhoneNumber(account);
    }

    public int checkPassword() {
        return AccountValidator.checkPassword(password);
    }

    public int checkNewPassword() {
        return AccountValidator.checkPassword(newPassword);
    }

    public int checkConfirmPassword() {
        return AccountValidator.checkPassword(confirmPassword);
    }

    public int checkEqualsPassword() {
        // Compares the new password with its confirmation; the format of each is checked by the
        // two methods above.
        return AccountValidator.checkPasswordMatch(newPassword, confirmPassword);
    }

    public int[] checkAll() {
        return new int[] {
                checkAccount(), checkPassword()
        };
    }

    public static String translateAccountType(int accountType) {
        // Any other value, such as -1, maps to "unknown".
        return accountType == ACCOUNT_TYPE_EMAIL ? "email"
                : accountType == ACCOUNT_TYPE_PHONE ? "phone" : "unknown";
    }
}
