package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for NetEase IM's MsgTypeEnum.
 */
public enum MsgTypeEnum {
    undef,
    text,
    image,
    audio,
    video,
    location,
    file,
    notification,
    tip,
    custom
}
