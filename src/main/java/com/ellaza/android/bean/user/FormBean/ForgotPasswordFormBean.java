/*
 * Holds the account entered for a password reset, lowercases it when set, and derives its kind
 * from whether it contains "@": 4096 for email, 4097 for phone. getEmail and getPhone expose the
 * account only for the matching kind. translateAccountType names a kind, and checkAll puts the
 * single account check result into an array.
 */
package com.ellaza.android.bean.user.FormBean;

import com.ellaza.android.util.account.AccountValidator;

public class ForgotPasswordFormBean {

    public static final int ACCOUNT_TYPE_EMAIL = 4096;

    public static final int ACCOUNT_TYPE_PHONE = 4097;

    private String account = null;

    /**
     * 获取帐号信息
     * @return 返回String账号
     */
    public String getAccount() {
        return account;
    }

    /**
     * 对账号信息进行传值
     * @param value String值
     */
    public void setAccount(String value) {
        this.account = value.toLowerCase();
    }

    /**
     * 对账号类型进行判断
     * @return 返回账号数值
     */
    public int getAccountType() {
        // Requires setAccount to have run; with account still null this throws.
        return (getAccount().contains("@")) ? ACCOUNT_TYPE_EMAIL : ACCOUNT_TYPE_PHONE;
    }

    /**
     * 获取邮箱
     * @return 返回String邮箱号
     */
    public String getEmail() {
        return getAccountType() == ACCOUNT_TYPE_EMAIL ? getAccount() : null;
    }

    /**
     * 获取电话
     * @return 返回String电话号码
     */
    public String getPhone() {
        return getAccountType() == ACCOUNT_TYPE_PHONE ? getAccount() : null;
    }

    /**
     * 对账号进行检查
     * @return 返回账号数值
     */
    public int checkAccount() {
        return AccountValidator.checkAccount(account);
    }

    /**
     * 对所有信息进行检查
     * @return 返回int数组
     */
    public int[] checkAll() {
        return new int[] {
            checkAccount()
        };
    }

    /**
     * 将账号类型转换为字符串
     * @param accountType 账号类型数值
     * @return 返回对应的类型名称
     */
    public static String translateAccountType(int accountType) {
        // Any code other than the two constants, such as -1, maps to "unknown".
        return accountType == ACCOUNT_TYPE_EMAIL ? "email" : accountType == ACCOUNT_TYPE_PHONE
                ? "phone" : "unknown";
    }
}
