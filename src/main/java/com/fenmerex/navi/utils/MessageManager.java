/*
 * Keeps the app's message list in the store reached through MessageProvideUtil: it inserts
 * system-update, weather-warning and trip messages, deletes them by type, key or instance, counts
 * them and marks them read. One instance is shared through a lazily created holder. Most methods
 * that change the whole list (system update, weather warning, delete by type) then send the same
 * event code to EventManager, as the existing comment calls it, to refresh the list. Trip messages
 * are rebuilt from TripPlanManage's trip list for a time window around the current time.
 * updateTableName is meant to run before messages are loaded.
 */
package com.fenmerex.navi.utils;

import com.fenmerex.navi.model.MessageModel;
import com.fenmerex.navi.util.weather.WeatherWarning;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.db.MessageProvideUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPageInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.TripPlanType;

import java.util.ArrayList;

/**
 * 消息管理类
 */

public class MessageManager {

    /**
     * The JVM creates INSTANCE once, when this holder class is first used, so getInstance needs no
     * locking.
     */
    public static final class MessageManagerHolder {
        public static final MessageManager INSTANCE = new MessageManager();
    }

    public static MessageManager getInstance() {
        return MessageManagerHolder.INSTANCE;
    }

    /**
     * 添加系统更新消息
     */
    public void addSystemUpdateMessage() {
        // Keeps at most one system-update message in the store; the refresh event below is still
        // sent when nothing is inserted.
        if (getMessageCountByType(MessageModel.MessageType.TYPE_SYSTEM_UPDATE) == 0) {
            MessageModel messageModel = new MessageModel();
            messageModel.setCreateTime(System.currentTimeMillis());
            messageModel.setUpdateTime(System.currentTimeMillis());
            messageModel.setType(MessageModel.MessageType.TYPE_SYSTEM_UPDATE);
            messageModel.setContent(GlobalUtil.getResources().getString(R.string.fdnavi_fd_system_message_soft_update_content));
            MessageProvideUtil.insertMessage(messageModel);
        }
        // 通知刷新消息列表
        EventManager.getInstance().sendToCycle(100350);
    }

    /**
     * 添加天气预警消息
     */
    public void addWeatherWarningMessage(WeatherWarning pwb) {
        // Inserts a new message on every call with no duplicate check, so two calls with the same
        // warning give two entries.
        MessageModel messageModel = new MessageModel();
        messageModel.setCreateTime(System.currentTimeMillis());
        messageModel.setUpdateTime(System.currentTimeMillis());
        messageModel.setType(MessageModel.MessageType.TYPE_OTHER_WEATHER_WARNING);
        messageModel.setContent(pwb.warningTitle);
        messageModel.setWeatherContent(pwb.warningTime);
        MessageProvideUtil.insertMessage(messageModel);
        EventManager.getInstance().sendToCycle(100350);
    }

    /**
     * 添加行程消息
     */
    public void addTripMessage(int key) {
        // Looks up an existing message by trip key first, so calling this twice for one key stores
        // only one message; unlike the other add methods, it sends no refresh event.
        MessageModel messageModel = MessageProvideUtil.queryMessageByKey(key);
        if (messageModel == null) {
            messageModel = new MessageModel();
            messageModel.setCreateTime(System.currentTimeMillis());
            messageModel.setUpdateTime(System.currentTimeMillis());
            messageModel.setType(MessageModel.MessageType.TYPE_SYSTEM_TRIP);
            // Trip messages are stored already read, so they never add to getUnreadMessageCount.
            messageModel.setRead(true);
            messageModel.setTripKey(key);
            messageModel.setContent(GlobalUtil.getResources().getString(R.string.fdnavi_fd_system_message_trip));
            MessageProvideUtil.insertMessage(messageModel);
        }
    }

    /**
     * 根据消息类型删除对应消息
     */
    public void deleteMessagesByType(int type) {
        MessageProvideUtil.deleteMessageByType(GlobalUtil.getContext(), type);
        EventManager.getInstance().sendToCycle(100350);
    }

    /**
     * 删除对应消息
     */
    public void deleteMessage(MessageModel messageModel) {
        MessageProvideUtil.deleteMessage(messageModel);
    }

    /**
     * 根据消息的key值删除对应信息
     */
    public void deleteMessageByKey(int key) {
        // Uses the activity instance as the context, while deleteMessagesByType uses GlobalUtil's
        // context.
        MessageProvideUtil.deleteMessageByKey(MainActivity.getInstance(), key);
    }

    /**
     * 获取未读消息数量
     */
    public int getUnreadMessageCount() {
        return MessageProvideUtil.queryUnreadMessageCount();
    }

    /**
     * 根据消息类型获取，对应数据数量
     */
    public int getMessageCountByType(int type) {
        return MessageProvideUtil.queryMessageCountByType(type);
    }

    public ArrayList<MessageModel> getMessages() {
        return MessageProvideUtil.queryMessage();
    }

    /**
     * 将该条消息设置为已读
     */
    public void markMessageRead(MessageModel messageModel) {
        // Changes the read state of one message only; the count from getUnreadMessageCount drops
        // by at most one.
        MessageProvideUtil.SetMessageRead(messageModel);
    }

    /**
     * 将所有的消息设置为已读
     */
    public void markAllMessagesRead() {
        MessageProvideUtil.SetAllMessageRead();
    }

    /**
     * 刷新所有行程类消息
     */
    public synchronized void refreshTripMessages() {
        // Clears all trip messages first, then re-inserts one per matching trip, so trips no
        // longer in the window drop out; the delete also sends the refresh event, but only before
        // the new rows exist.
        deleteMessagesByType(MessageModel.MessageType.TYPE_SYSTEM_TRIP);
        // The window is in seconds cast to int, from one hour before now to 15 minutes after; for
        // now = 1,000,000 s it asks for 996,400 to 1,000,900.
        ArrayList<TripPageInfo> tripPageInfos = TripPlanManage
                .nativeGetTripPlanListAndTrailByTime(new Long(System.currentTimeMillis() / 1000 - 3600).intValue(),
                        new Long(System.currentTimeMillis() / 1000 + (15 * 60)).intValue());
        for (int i = 0; i < tripPageInfos.size(); i++) {
            TripPageInfo item = tripPageInfos.get(i);
            if (item != null) {
                // Only overdue or valid trips become messages; any other type and null entries are
                // skipped.
                if (item.getType() == TripPlanType.emOverdue || item.getType() == TripPlanType.emValid) {
                    MessageModel messageModel = new MessageModel();
                    // The trip date is in seconds, so it is multiplied by 1000 to give the
                    // milliseconds used elsewhere for message times.
                    messageModel.setCreateTime(item.getDate() * 1000L);
                    messageModel.setUpdateTime(item.getDate() * 1000L);
                    messageModel.setType(MessageModel.MessageType.TYPE_SYSTEM_TRIP);
                    messageModel.setTripKey(item.getKey());
                    messageModel.setRead(true);
                    messageModel.setContent(GlobalUtil.getResources().getString(R.string.fdnavi_fd_system_message_trip));
                    MessageProvideUtil.insertMessage(messageModel);
                }
            }
        }
    }

    /**
     * 加载消息之前，更新数据库表名
     */
    public void updateTableName() {
        // Passes the current user's id so the queries that follow use the table chosen for that
        // user; call this again after the user changes.
        int userId = com.fenmerex.navi.util.device.UserSession.getInstance().getUserId();
        MessageProvideUtil.querySetTableName(MainActivity.getInstance(), userId);
    }
}
