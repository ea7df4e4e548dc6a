package com.ellaza.android.manager.transport.command;

import com.ellaza.android.bean.transport.AMissionCommand;
import com.ellaza.android.mapbarmap.util.json.JsonObjectBuilder;

import org.json.JSONObject;

/**
 * 通知客户端重新连接（重新握手）的命令
 */
public class ReconnectCommand extends AMissionCommand {

    @Override
    public JSONObject parseToJson() {
        return JsonObjectBuilder.create()
                .put("command", "/reconnect")
                .put("missionToken", super.missionToken)
                .build();
    }
}
