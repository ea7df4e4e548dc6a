/*
 * Numeric error codes the server reports. MySubscriber compares against AUTHORIZATION_FAILURE to
 * log the user out.
 */
package com.welvivik.mvvm.framework.http;

/**
 * @function:服务器错误码
 */

public class ServerErrorCode {

    public static final int SUCCESS = 0;
    public static final int AUTHORITY_FAILURE = 510;// 权限异常
    public static final int HOST_ERROR = 506;//服务器错误
    public static final int PRARMETER_ERROR = 507;
    public static final int AUTHORIZATION_FAILURE = 30000000;// Authorization token is invalid
    public static final int USER_NOT_EXIST = 508;//用户不存在

    /**
     * Private, so the class holds only constants and is never instantiated.
     */
    private ServerErrorCode() {
    }
}
