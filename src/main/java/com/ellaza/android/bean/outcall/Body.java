package com.ellaza.android.bean.outcall;

/**
 * 外部调用的内容：动作和目标页面。
 */
public class Body {

	private String action;

	private String page;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}
}
