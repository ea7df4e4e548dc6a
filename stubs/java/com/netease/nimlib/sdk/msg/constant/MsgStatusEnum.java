package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for NetEase IM's MsgStatusEnum.
 */
public enum MsgStatusEnum {
    draft,
    sending,
    success,
    fail,
    read,
    unread
}
