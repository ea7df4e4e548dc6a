package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

/**
 * Stand-in for NetEase IM's NotificationAttachment: what a team notification reports and on
 * which accounts.
 */
public class NotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final String account;

    public NotificationAttachment(NotificationType type, String account) {
        this.type = type;
        this.account = account;
    }

    public NotificationType getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"type\":\"" + type + "\",\"account\":\"" + account + "\"}";
    }
}
