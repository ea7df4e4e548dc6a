package com.ellaza.android.query.bean;

import java.util.List;
import java.io.Serializable;

/**
 * 排序或筛选条件中的一个选项，可有下一级选项
 */
public class SortOrFilterOption implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lable;
	private int index;
	private boolean defaultSelected;
	private SortOrFilter root;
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

	public boolean isDefaultSelected() {
		return defaultSelected;
	}

	public void setDefaultSelected(boolean defaultSelected) {
		this.defaultSelected = defaultSelected;
	}

	public SortOrFilter getRoot() {
		return root;
	}

	public void setRoot(SortOrFilter root) {
		this.root = root;
	}

	public List<SortOrFilterOption> getOptions() {
		return options;
	}

	public void setOptions(List<SortOrFilterOption> options) {
		this.options = options;
	}
}
