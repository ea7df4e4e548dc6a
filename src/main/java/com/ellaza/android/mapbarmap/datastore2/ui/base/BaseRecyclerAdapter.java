package com.ellaza.android.mapbarmap.datastore2.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.mapbarmap.datastore2.ui.manager.ItemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据列表、按位置取布局、点击绑定，以及把点击位置换算成数据位置的CheckItem。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

	/**
	 * 点击位置到数据位置的换算（列表有头部等额外项时）。
	 */
	public interface CheckItem {
		boolean checkPosition(int position);

		int getAfterCheckingPosition(int position);
	}

	private final List<T> datas = new ArrayList<T>();

	private CheckItem checkItem = new CheckItem() {
		@Override
		public boolean checkPosition(int position) {
			return position >= 0 && position < datas.size();
		}

		@Override
		public int getAfterCheckingPosition(int position) {
			return position;
		}
	};

	public List<T> getDatas() {
		return datas;
	}

	public void setDatas(List<T> datas) {
		this.datas.clear();
		this.datas.addAll(datas);
	}

	public CheckItem getCheckItem() {
		return checkItem;
	}

	public void setCheckItem(CheckItem checkItem) {
		this.checkItem = checkItem;
	}

	public abstract ItemManager<T> getItemManager();

	public abstract void setItemManager(ItemManager<T> itemManager);

	/**
	 * @param viewType
	 *            即数据位置，见{@link #getItemViewType(int)}
	 */
	public abstract int getLayoutId(int viewType);

	public abstract void onBindViewHolder(ViewHolder holder, T item, int position);

	/**
	 * 给列表项的View设置点击监听。
	 */
	public void onBindViewHolderClick(ViewHolder holder, View view) {
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
		ViewHolder holder = new ViewHolder(view);
		onBindViewHolderClick(holder, view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		onBindViewHolder(holder, datas.get(position), position);
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}
}
