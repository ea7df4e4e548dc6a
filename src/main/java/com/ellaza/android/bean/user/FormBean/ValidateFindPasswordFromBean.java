package com.ellaza.android.bean.user.FormBean;

/**
 * 验证找回密码验证码的表单：账户类型、账户、令牌、操作类型和验证码，同{@link BindAccountFormBean}。
 */
public class ValidateFindPasswordFromBean extends BindAccountFormBean {
}
