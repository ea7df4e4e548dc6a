package com.ellaza.android.mapbarmap.datastore2.ui.adapter;

/**
 * 树形列表的展开方式：默认（只有顶层）、显示展开的子项、全部展开。
 */
public enum TreeRecyclerType {
	SHOW_DEFUTAL, SHOW_EXPAND, SHOW_ALL
}
