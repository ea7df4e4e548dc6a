package com.fenmerex.navi.model;

public class KXZUserInfoBean extends KXZBaseBean {
}
