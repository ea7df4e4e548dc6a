package com.ellaza.android.mapbarmap.datastore2.ui.item;

import com.ellaza.android.mapbarmap.datastore2.ui.base.ViewHolder;
import com.ellaza.android.mapbarmap.datastore2.ui.manager.ItemManager;

/**
 * 树形列表的一项：数据、所属的组、数据来源（0 已下载列表，1 城市列表）和布局。
 */
public abstract class TreeItem<D> {

	protected D data;

	private TreeItemGroup parentItem;

	private int dataOwner;

	private ItemManager<TreeItem> itemManager;

	private int spanSize;

	public abstract int initLayoutId();

	public abstract void onBindViewHolder(ViewHolder holder);

	public int getLayoutId() {
		return initLayoutId();
	}

	public D getData() {
		return data;
	}

	public void setData(D data) {
		this.data = data;
	}

	public TreeItemGroup getParentItem() {
		return parentItem;
	}

	public void setParentItem(TreeItemGroup parentItem) {
		this.parentItem = parentItem;
	}

	public int getDataOwner() {
		return dataOwner;
	}

	public void setDataOwner(int dataOwner) {
		this.dataOwner = dataOwner;
	}

	public ItemManager<TreeItem> getItemManager() {
		return itemManager;
	}

	public void setItemManager(ItemManager<TreeItem> itemManager) {
		this.itemManager = itemManager;
	}

	/**
	 * @return 在GridLayoutManager中占的列数，0为整行
	 */
	public int getSpanSize() {
		return spanSize;
	}

	public void setSpanSize(int spanSize) {
		this.spanSize = spanSize;
	}
}
