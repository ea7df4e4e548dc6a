package com.ellaza.android.bean.user.FormBean;

/**
 * 申请绑定手机号或邮箱的表单：账户类型、账户、令牌、操作类型和验证码，同{@link BindAccountFormBean}。
 */
public class ApplyBindAccountFormBean extends BindAccountFormBean {
}
