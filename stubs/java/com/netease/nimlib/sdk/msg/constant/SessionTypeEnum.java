package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for NetEase IM's SessionTypeEnum.
 */
public enum SessionTypeEnum {
    None,
    P2P,
    Team,
    System
}
