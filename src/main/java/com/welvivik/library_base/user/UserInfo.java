package com.welvivik.library_base.user;

import com.blankj.utilcode.util.GsonUtils;

/**
 * The login result that UserDataSource stores as JSON: the token sent with each request.
 */
public class UserInfo {
    private String token;

    public String getToken() {
        return token;
    }

    /**
     * Stored and parsed back by UserDataSource, so this must stay valid JSON of all fields.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
