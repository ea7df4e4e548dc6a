package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for NetEase IM's MsgDirectionEnum: sent by this account (Out) or received (In).
 */
public enum MsgDirectionEnum {
    Out,
    In
}
