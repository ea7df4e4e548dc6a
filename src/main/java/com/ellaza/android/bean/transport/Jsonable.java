package com.ellaza.android.bean.transport;

import org.json.JSONObject;

/**
 * 可序列化成JSON发给客户端的对象。
 */
public interface Jsonable {

	JSONObject parseToJson();
}
