package com.ellaza.android.query.bean;

import java.util.List;
import java.io.Serializable;

/**
 * 检索结果的一组排序或筛选条件
 */
public class SortOrFilter implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lable;
	private int index;
	private boolean complexList;
	private List<SortOrFilterOption> options;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isComplexList() {
		return complexList;
	}

	public void setComplexList(boolean complexList) {
		this.complexList = complexList;
	}

	public List<SortOrFilterOption> getOptions() {
		return options;
	}

	public void setOptions(List<SortOrFilterOption> options) {
		this.options = options;
	}
}
