package com.welvivik.hybrid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * H5与Native 业务交互基类，每一个action都要继承自这个类
 */
public abstract class BaseActionHandler {
    /**
     * The action name this handler answers to; it is set once in the constructor and has no
     * setter.
     */
    private String action;

    public BaseActionHandler(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * action处理
     *
     * @param action         事件
     * @param jsonObject     业务数据
     * @param callback       js回调
     * @param originalParams 原始参数字符串
     */
    public abstract void handlAction(@NonNull String action, @Nullable JSONObject jsonObject, @Nullable XJsCallback callback, @NonNull String originalParams);
}
