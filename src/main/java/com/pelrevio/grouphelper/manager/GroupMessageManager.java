/*
 * Sends and manages IM messages in the team stored in GroupController, all through the NIM
 * MsgService: it sends voice messages, marks messages read and revokes them. sendAudio reads the
 * IM team from the controller, so a group must have been created or joined before it is called.
 */
package com.pelrevio.grouphelper.manager;

import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class GroupMessageManager {

    private GroupController groupController = GroupController.getInstance();


    /**
     * Single instance created lazily on first access, using the same holder idiom as GroupManager.
     */
    private static final class InstanceHolder {
        public static final GroupMessageManager groupMessageManager = new GroupMessageManager();
    }

    protected static GroupMessageManager getInstance() {
        return InstanceHolder.groupMessageManager;
    }

    /**
     * 发送语音聊天
     *
     * @param file                   音频文件
     * @param duration               时长（毫秒）
     * @param groupPresenterListener 回调
     */
    public void sendAudio(File file, long duration, GroupPresenterListener<IMMessage> groupPresenterListener) {
        try {
            // Builds a team-session audio message addressed to the current IM team; the duration
            // is in milliseconds.
            IMMessage message = MessageBuilder.createAudioMessage(groupController.getImTeam().getId(), SessionTypeEnum.Team, file, duration);

            NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    // Re-reads the sent message by its UUID so the listener gets the stored copy.
                    // If no stored copy is found, the listener gets null instead.
                    List<IMMessage> haha = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(Collections.singletonList(message.getUuid()));
                    if (haha != null && haha.size() > 0) {
                        groupPresenterListener.onComplete(haha.get(0));
                        return;
                    }
                    groupPresenterListener.onComplete(null);
                }

                @Override
                public void onFailed(int code) {
                    // A failure code and an exception are both reported as onFail(null).
                    groupPresenterListener.onFail(null);
                }

                @Override
                public void onException(Throwable exception) {
                    groupPresenterListener.onFail(null);
                }
            });

        } catch (Exception e) {

        }
    }

    public void setMessageRead(IMMessage message) {
        // The status is set on the object first, because updateIMMessageStatus saves the status
        // the message carries at that moment.
        message.setStatus(MsgStatusEnum.read);
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
    }

    /**
     * The outcome of the revoke goes straight to the caller's callback.
     */
    public void revokeMessage(IMMessage message, RequestCallback<Void> requestCallback) {
        NIMClient.getService(MsgService.class)
                .revokeMessage(message)
                .setCallback(requestCallback);
    }

}
