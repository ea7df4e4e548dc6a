package com.ellaza.android.bean.search;

import java.util.List;

/**
 * 周边搜索的一组分类：标题和其下的分类名称。
 */
public class SearchNearbyBean {

	private String title;

	private List<String> childList;

	public String getTitle() {
		return title;
	}

	public List<String> getChildList() {
		return childList;
	}
}
