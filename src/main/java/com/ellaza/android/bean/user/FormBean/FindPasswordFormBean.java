package com.ellaza.android.bean.user.FormBean;

/**
 * 找回密码的表单：账户类型、账户、令牌、操作类型和验证码，同{@link BindAccountFormBean}。
 */
public class FindPasswordFormBean extends BindAccountFormBean {
}
