package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * Stand-in for NetEase IM's IMMessage: one message of a session.
 */
public interface IMMessage extends Serializable {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    MsgDirectionEnum getDirect();

    void setDirect(MsgDirectionEnum direct);

    String getFromNick();

    String getContent();

    long getTime();

    MsgAttachment getAttachment();
}
