/*
 * Immutable value holding an account name, a token and a user ID. Copies are made through
 * Object.clone, and the token can also be returned URL-encoded.
 */
package com.ellaza.android.util.account;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户登录后的账号，UserToken,userId的类。
 */
public class UserInfo2 implements Cloneable {
    // 用户账号
    private final String account;

    private final String userToken;
    // 用户登录后服务器返回的用户ID
    private final String userId;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public UserInfo2(String account, String userToken, String userId) {
        this.account = account;
        this.userToken = userToken;
        this.userId = userId;
    }

    protected UserInfo2 copy() {
        // Starting from an all-empty instance means a failing super.clone still returns a non-null
        // object. Since Cloneable is implemented, the clone normally succeeds as a shallow copy
        // that shares the same final strings.
        UserInfo2 copy = new UserInfo2("","","");
        try {
            copy = (UserInfo2) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountName() {
        return getAccount();
    }

    public String getToken() {
        return getUserToken();
    }

    public String getUserToken() {
        return userToken;
    }

    public String getEncodedUserToken() {
        String encoded = "";
        if (userToken != null) {
            try {
                // Uses UTF-8 URL encoding; for example, "a+b/c" becomes "a%2Bb%2Fc". A null token
                // gives the empty string.
                encoded = URLEncoder.encode(userToken, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "UserInfoBean [account=" + account + ", userToken="
                + userToken + ", userId=" + userId + "]";
    }
}
