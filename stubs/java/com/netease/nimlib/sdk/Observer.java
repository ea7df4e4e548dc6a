package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Stand-in for NetEase IM's Observer: receives pushed events (messages, team changes).
 */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
