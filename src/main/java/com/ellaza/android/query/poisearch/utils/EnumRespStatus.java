/*
 * Names search response status codes with display text; valueOf(int) turns a numeric code into a
 * constant, and the enum offers no getter for either field.
 */
package com.ellaza.android.query.poisearch.utils;

/**
 * 搜索POI状态
 */
public enum EnumRespStatus {

	RESP_HTTP_ERROR(1006, "网络错误"), // 网络错误
	RESP_NONE(0, "无错误"), // 无错误
	RESP_NO_RESULT(1008, "无结果"), // 无结果
	RESP_NO_DATA(1007, "无数据"), // 无数据
	RESP_OTHER_ERROR(3000, "其他错误"), // 其他错误
	RESP_QUERY_CANCELED(3001, "查询取消");
	private EnumRespStatus(int status, String msg) {
		this.status = status;
		this.msg = msg;
	}
	private int status = 1008;
	private String msg = "其他错误";

	// 未列出的状态码按其他错误处理
	public static EnumRespStatus valueOf(int status) {
		// Only 0, 1006, 1007 and 1008 are matched here, so 3001 also maps to RESP_OTHER_ERROR.
		switch (status) {
		case 0:
			return RESP_NONE;
		case 1006:
			return RESP_HTTP_ERROR;
		case 1007:
			return RESP_NO_DATA;
		case 1008:
			return RESP_NO_RESULT;
		default:
			return RESP_OTHER_ERROR;
		}
	}
}
