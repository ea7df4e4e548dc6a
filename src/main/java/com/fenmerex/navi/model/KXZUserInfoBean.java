package com.fenmerex.navi.model;

/**
 * 货车服务的当前用户
 */
public class KXZUserInfoBean extends KXZBaseBean {
    /** The user record; null when the server sent none. */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Payload of the user-info answer; callers only test that it is present. */
    public static class DataBean {
    }
}
