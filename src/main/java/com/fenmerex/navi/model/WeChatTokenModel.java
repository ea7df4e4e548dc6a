package com.fenmerex.navi.model;

/**
 * 微信 access_token 接口的返回，errcode 为 0 表示成功
 */
public class WeChatTokenModel {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
