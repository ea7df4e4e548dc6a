package com.ellaza.android.bean.transport;

/**
 * 处理器要求的权限。None不需要权限，All对任何权限都开放。
 */
public enum Permission {
	None(0), All(-1);

	private final int authority;

	Permission(int authority) {
		this.authority = authority;
	}

	public int authority() {
		return authority;
	}
}
