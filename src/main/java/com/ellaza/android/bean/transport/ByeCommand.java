package com.ellaza.android.bean.transport;

import com.ellaza.android.mapbarmap.util.json.JsonObjectBuilder;

import org.json.JSONObject;

/**
 * 服务端关闭前通知客户端断开的命令。
 */
public class ByeCommand extends ACommand {

	public ByeCommand() {
		super("");
	}

	@Override
	public JSONObject parseToJson() {
		return JsonObjectBuilder.create()
				.put("command", "/bye")
				.build();
	}
}
