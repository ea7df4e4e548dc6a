/*
 * Pairs the user's bound mobile number with the bound email, both set only at construction and
 * read through getters.
 */
package com.ellaza.android.bean.user;

/**
 * 该bean是用户的详细信息
 */
public class UserDetailBean {

    // 用户绑定的手机
    private String bindMobile;

    // 用户邦定的邮箱
    private String bindEmail;

    /**
     * Neither argument is checked, so either may be stored as null.
     */
    public UserDetailBean(String bindMobile, String bindEmail) {
        this.bindMobile = bindMobile;
        this.bindEmail = bindEmail;
    }

    /**
     * 获取绑定手机方法
     * @return 返回绑定的手机
     */
    public String getBindMobile () {
        return bindMobile;
    }

    /**
     * 获取绑定邮箱的方法
     * @return 返回绑定的邮箱
     */
    public String getBindEmail () {
        return bindEmail;
    }
}
