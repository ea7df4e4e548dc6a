package com.netease.nimlib.sdk;

/**
 * Stand-in for NetEase IM's ResponseCode: the result codes the in-process service gives.
 */
public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EUIDPASS = 302;
    int RES_EUNEXIST = 404;
    int RES_ENONEXIST = 803;
    int RES_ETEAM_NOT_MEMBER = 804;
    int RES_ETEAM_NO_PERMISSION = 802;
    int RES_UNLOGIN = 1004;
    int RES_EXCEPTION = 1000;
}
