package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for NetEase IM's QueryDirectionEnum: history older or newer than the anchor.
 */
public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
