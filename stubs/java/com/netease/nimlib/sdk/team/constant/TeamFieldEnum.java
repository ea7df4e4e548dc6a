package com.netease.nimlib.sdk.team.constant;

/**
 * Stand-in for NetEase IM's TeamFieldEnum: the team fields set on creation.
 */
public enum TeamFieldEnum {
    Name
}
