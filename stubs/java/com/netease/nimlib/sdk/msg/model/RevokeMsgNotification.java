package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Stand-in for NetEase IM's RevokeMsgNotification: a message that its sender took back.
 */
public class RevokeMsgNotification implements Serializable {
    private final IMMessage message;
    private final String revokeAccount;

    public RevokeMsgNotification(IMMessage message, String revokeAccount) {
        this.message = message;
        this.revokeAccount = revokeAccount;
    }

    public IMMessage getMessage() {
        return message;
    }

    public String getRevokeAccount() {
        return revokeAccount;
    }
}
