package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Stand-in for NetEase IM's RevokeMsgNotification: a message that its sender took back.
 */
public class RevokeMsgNotification implements Serializable {
    private final IMMessage message;

    public RevokeMsgNotification(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }

}
