package com.fenmerex.navi.model;

/**
 * 微信用户信息接口的返回
 */
public class WeChatUserModel {
}
