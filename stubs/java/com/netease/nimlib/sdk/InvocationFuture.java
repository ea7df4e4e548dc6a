package com.netease.nimlib.sdk;

/**
 * Stand-in for NetEase IM's InvocationFuture: the pending result of a call, handed to the callback
 * set on it.
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
