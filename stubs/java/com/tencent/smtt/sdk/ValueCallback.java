package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5's ValueCallback: receives the result of a script.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
