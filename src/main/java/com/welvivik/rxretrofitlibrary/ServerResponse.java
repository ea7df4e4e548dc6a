package com.welvivik.rxretrofitlibrary;

/**
 * The server's reply envelope: code 0 is success and data holds the result; any other code
 * comes with a message.
 */
public class ServerResponse<T> {
    public int code;
    public String message;
    public T data;
}
