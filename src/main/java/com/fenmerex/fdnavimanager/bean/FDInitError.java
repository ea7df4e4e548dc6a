package com.fenmerex.fdnavimanager.bean;

/**
 * Initialization error codes used by the SDK init call.
 */
public class FDInitError {

    /** No error. */
    public static final int ERROR_NOERROR = 0;

    /** Context is null. */
    public static final int ERROR_CONTEXT_NULL = 1;

    /** Path is null. */
    public static final int ERROR_PATH_NULL = 2;

    /** A required permission is missing. */
    public static final int ERROR_LACK_PERMISSION = 3;

    /** Path is invalid. */
    public static final int ERROR_PATH_INVALID = 4;

    /** SDK is already initialized. */
    public static final int ERROR_INITED = 5;

    /** Token is invalid. */
    public static final int ERROR_TOKEN_INVALID = 6;

    /** Login failed. */
    public static final int ERROR_LOGIN_FAIL = 7;

}
