package com.fenmerex.navi.model;

/**
 * 系统消息：版本更新、行程提醒与天气预警
 */
public class MessageModel {

    public static class MessageType {
        public static final int TYPE_SYSTEM_UPDATE = 0;
        public static final int TYPE_SYSTEM_TRIP = 1;
        /** 100 及以上为非系统消息 */
        public static final int TYPE_OTHER_WEATHER_WARNING = 100;
    }

    private int _id;
    private String content;
    private long createTime;
    private long updateTime;
    private int type;
    private boolean read;
    private int tripKey;
    private String weatherContent;
    private boolean select;

    public boolean isSystemMessage() {
        return type < MessageType.TYPE_OTHER_WEATHER_WARNING;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getTripKey() {
        return tripKey;
    }

    public void setTripKey(int tripKey) {
        this.tripKey = tripKey;
    }

    public String getWeatherContent() {
        return weatherContent;
    }

    public void setWeatherContent(String weatherContent) {
        this.weatherContent = weatherContent;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
