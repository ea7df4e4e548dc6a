package com.ellaza.android.mapbarmap.datastore2.ui.manager;

import com.ellaza.android.mapbarmap.datastore2.ui.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 对适配器中列表项的增删改，改后通知列表刷新。
 */
public abstract class ItemManager<T> {

	private final BaseRecyclerAdapter<T> adapter;

	public ItemManager(BaseRecyclerAdapter<T> adapter) {
		this.adapter = adapter;
	}

	public BaseRecyclerAdapter<T> getAdapter() {
		return adapter;
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	public abstract void addItem(T item);

	public abstract void addItem(int index, T item);

	public abstract void addItems(List<T> items);

	public abstract void addItems(int index, List<T> items);

	public abstract void removeItem(T item);

	public abstract void removeItem(int position);

	public abstract void removeItems(List<T> items);

	public abstract void replaceItem(int position, T item);

	public abstract void replaceAllItem(List<T> items);

	public abstract T getItem(int position);

	public abstract int getItemPosition(T item);
}
