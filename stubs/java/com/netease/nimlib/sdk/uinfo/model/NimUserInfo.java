package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/**
 * Stand-in for NetEase IM's NimUserInfo: an account's profile.
 */
public interface NimUserInfo extends Serializable {
    String getAccount();

    String getName();

}
