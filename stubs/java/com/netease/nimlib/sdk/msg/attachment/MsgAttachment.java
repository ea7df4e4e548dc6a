package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Stand-in for NetEase IM's MsgAttachment: the payload of a non-text message.
 */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
