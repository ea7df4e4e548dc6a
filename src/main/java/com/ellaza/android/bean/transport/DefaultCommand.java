/*
 * A command that keeps only the missionToken it is given. parseToJson returns a new empty
 * JSONObject on every call, so the token is not serialized.
 */
package com.ellaza.android.bean.transport;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * 默认的命令，序列化结果为空的 JSON 对象
 */
public class DefaultCommand extends ACommand {
    /**
     * @param missionToken 命令对应的 missionToken
     */
    public DefaultCommand(@NonNull String missionToken) {
        super(missionToken);
    }

    @Override
    public JSONObject parseToJson() {
        return new JSONObject();
    }
}
