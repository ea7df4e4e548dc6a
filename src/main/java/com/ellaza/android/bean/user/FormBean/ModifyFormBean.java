/*
 * Holds the fields of a password change: account, current password, new password and its
 * confirmation. The account is lowercased when set and classed as email or phone by "@". Each
 * check method returns an AccountValidator result code for one field, and checkEqualsPassword
 * compares the new password with its confirmation. checkAll bundles only the account and
 * current-password results, so the new-password checks are called separately.
 */
package com.ellaza.android.bean.user.FormBean;

import com.ellaza.android.util.account.AccountValidator;

/**
 * 修改密码实体类
 */
public class ModifyFormBean {
    public static final int ACCOUNT_TYPE_EMAIL = 4096;
    
    public static final int ACCOUNT_TYPE_PHONE = 4097;

    private String account = null;

    private String password = null;

    private String newPassword = null;//新密码
    
    private String confirmPassword = null;//验证密码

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

    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     * @param value the account to set
     */
    public void setAccount(String value) {
        this.account = value.toLowerCase();
    }

    /**
     * 返回ACCOUNT_TYPE_EMAIL: 邮箱
     *      ACCOUNT_TYPE_PHONE: 电话    
     * @return the accountType
     */
    public int getAccountType() {
        // Throws while account is still null, so setAccount must be called first.
        return (getAccount().contains("@")) ? ACCOUNT_TYPE_EMAIL : ACCOUNT_TYPE_PHONE;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return getAccountType() == ACCOUNT_TYPE_EMAIL ? getAccount() : null;
    }

    public String getPhone() {
        return getAccountType() == ACCOUNT_TYPE_PHONE ? getAccount() : null;
    }

    /**
     * 
     * @return 账号是否不合法的检查结果
     */
    public int checkAccount() {
        return AccountValidator.checkPhoneNumber(account);
    }

    /**
     * 
     * @return 密码是否不合法的检查结果
     */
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
        // Returns the validator's match result for the new and confirmation passwords; the format
        // of each is checked by checkNewPassword and checkConfirmPassword.
        return AccountValidator.checkPasswordMatch(newPassword, confirmPassword);
    }

    /**
     * @return 账号与密码的检查结果
     */
    public int[] checkAll() {
        // Index 0 is the account result and index 1 the current-password result; the new-password
        // results are not included.
        return new int[] {
                checkAccount(), checkPassword()
        };
    }

    public static String translateAccountType(int accountType) {
        // Any code other than 4096 or 4097 maps to "unknown".
        return accountType == ACCOUNT_TYPE_EMAIL ? "email" : (accountType == ACCOUNT_TYPE_PHONE ? "phone" : "unknown");
    }
}
