package com.welvivik.rxretrofitlibrary;

/**
 * An error of a request: the server's code and message, or one of the local codes below for
 * network and parse failures.
 */
public class ApiException extends Exception {
    /** 未知错误 */
    public static final int UNKNOWN = 1000;
    /** 解析错误 */
    public static final int PARSE_ERROR = 1001;
    /** 网络错误 */
    public static final int NETWORK_ERROR = 1002;
    /** 协议出错 */
    public static final int HTTP_ERROR = 1003;

    public int code;
    public String message;

    public ApiException(Throwable throwable, int code, String message) {
        super(message, throwable);
        this.code = code;
        this.message = message;
    }

    public ApiException(int code, String message) {
        this(null, code, message);
    }
}
