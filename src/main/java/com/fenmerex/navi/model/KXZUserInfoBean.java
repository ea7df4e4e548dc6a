package com.fenmerex.navi.model;

/**
 * 货车服务的当前用户
 */
public class KXZUserInfoBean extends KXZBaseBean {
}
