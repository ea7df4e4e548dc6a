package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalImServer;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Stand-in for NetEase IM's MessageBuilder: builds outgoing messages from the signed-in account.
 */
public class MessageBuilder {

    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return LocalImServer.get().newMessage(sessionId, sessionType, MsgTypeEnum.undef, null, null, time);
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return LocalImServer.get().newMessage(sessionId, sessionType, MsgTypeEnum.audio, null,
                new AudioAttachment(file, duration), System.currentTimeMillis());
    }

}
