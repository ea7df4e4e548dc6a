package com.netease.nimlib.sdk;

/**
 * Stand-in for NetEase IM's SDKOptions: the app key the SDK is started with.
 */
public class SDKOptions {
    public String appKey;
}
