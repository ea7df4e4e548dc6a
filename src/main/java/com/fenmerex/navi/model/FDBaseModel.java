package com.fenmerex.navi.model;

/**
 * 用户服务接口的公共返回：code 为 0 表示成功，否则 errmsg 为错误说明
 */
public class FDBaseModel {
    private int code;
    private String errmsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
