package com.netease.nimlib.sdk.team.constant;

/**
 * Stand-in for NetEase IM's TeamTypeEnum.
 */
public enum TeamTypeEnum {
    Normal,
    Advanced
}
