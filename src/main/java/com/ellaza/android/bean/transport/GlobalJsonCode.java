package com.ellaza.android.bean.transport;

/**
 * 全局的JSON响应码（绝对值不小于100，普通响应码在-99到99之间）。
 */
public enum GlobalJsonCode {
;

	private final int code;

	private final String msg;

	GlobalJsonCode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int code() {
		return code;
	}

	public String msg() {
		return msg;
	}
}
