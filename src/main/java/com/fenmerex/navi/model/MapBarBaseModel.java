package com.fenmerex.navi.model;

/**
 * 账号服务接口的公共返回：code 为 200 表示成功，否则 message 为错误说明
 */
public class MapBarBaseModel {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
