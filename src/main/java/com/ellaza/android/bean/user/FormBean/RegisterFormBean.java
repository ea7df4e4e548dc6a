/*
 * Holds a registration account and password. The account is lowercased when set and typed as email
 * or phone by whether it contains "@". getEmail and getPhone return it only for the matching type,
 * and checkAll returns the account and password check codes in that order.
 */
package com.ellaza.android.bean.user.FormBean;

import com.ellaza.android.util.account.AccountValidator;

public class RegisterFormBean {

    public static final int ACCOUNT_TYPE_EMAIL = 4096;

    public static final int ACCOUNT_TYPE_PHONE = 4097;

    private String          account            = null;

    private String          password           = null;

    /**
     * 获取账号
     * @return 返回String 值
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        this.account = value.toLowerCase();
    }

    /**
     * 获取AccountType类型
     * @return 返回int 值
     */
    public int getAccountType() {
        // Throws if called before setAccount, since account starts as null.
        return (getAccount().contains("@")) ? ACCOUNT_TYPE_EMAIL : ACCOUNT_TYPE_PHONE;
    }

    /**
     * 获取密码
     * @return 返回String类型密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * 设置密码
     * @param password 登录密码
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 获取邮箱
     * @return 获取邮箱的数值，返回邮箱String类型
     */
    public String getEmail() {
        return getAccountType() == ACCOUNT_TYPE_EMAIL ? getAccount() : null;
    }

    /**
     * 获得手机
     * @return 获取信息，返回String类型数值
     */
    public String getPhone() {
        return getAccountType() == ACCOUNT_TYPE_PHONE ? getAccount() : null;
    }

    /**
     * 对账户进行检查
     * @return 返回检查后的账户信息
     */
    public int checkAccount() {
        // The account is checked with AccountValidator's phone-number rule.
        return AccountValidator.checkPhoneNumber(account);
    }

    /**
     * 对密码进行检查
     * @return 返回检查后的密码信息
     */
    public int checkPassword() {
        return AccountValidator.checkPassword(password);
    }

    /**
     * 对信息进行检查
     * @return 返回检查后的信息，是一个int数组
     */
    public int[] checkAll() {
        return new int[] {
                checkAccount(), checkPassword()
        };
    }

    public static String translateAccountType(int accountType) {
        // Codes other than 4096 and 4097 give "unknown".
        return accountType == ACCOUNT_TYPE_EMAIL ? "email"
                : accountType == ACCOUNT_TYPE_PHONE ? "phone" : "unknown";
    }
}
