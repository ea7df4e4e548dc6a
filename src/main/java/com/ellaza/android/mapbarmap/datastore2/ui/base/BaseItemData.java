package com.ellaza.android.mapbarmap.datastore2.ui.base;

/**
 * 树形列表项的数据，给出对应的列表项类型（见ItemConfig）。
 */
public abstract class BaseItemData {

	private int viewItemType;

	public int getViewItemType() {
		return viewItemType;
	}

	public void setViewItemType(int viewItemType) {
		this.viewItemType = viewItemType;
	}
}
