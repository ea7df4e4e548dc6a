package com.ellaza.android.mapbarmap.datastore2.ui.item;

import com.ellaza.android.mapbarmap.datastore2.ui.manager.ItemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的一组：设置数据时由{@link #initChildsList}生成子项；展开时子项插入到列表中本组之后，合拢时移除。
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {

	private List<TreeItem> childs;

	private boolean expand;

	protected abstract List<TreeItem> initChildsList(D data);

	@Override
	public void setData(D data) {
		super.setData(data);
		childs = initChildsList(data);
	}

	public List<TreeItem> getChilds() {
		return childs;
	}

	public void setChilds(List<TreeItem> childs) {
		this.childs = childs;
	}

	public int getChildCount() {
		return childs == null ? 0 : childs.size();
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public boolean isCanExpand() {
		return true;
	}

	/**
	 * @return 全部后代，按显示顺序
	 */
	public List<TreeItem> getAllChilds() {
		List<TreeItem> result = new ArrayList<TreeItem>();
		if (childs != null) {
			for (TreeItem child : childs) {
				result.add(child);
				if (child instanceof TreeItemGroup) {
					result.addAll(((TreeItemGroup) child).getAllChilds());
				}
			}
		}
		return result;
	}

	/**
	 * @return 展开时显示的后代：子项，以及展开了的子组的后代
	 */
	public List<TreeItem> getExpandChilds() {
		List<TreeItem> result = new ArrayList<TreeItem>();
		if (childs != null) {
			for (TreeItem child : childs) {
				result.add(child);
				if (child instanceof TreeItemGroup && ((TreeItemGroup) child).isExpand()) {
					result.addAll(((TreeItemGroup) child).getExpandChilds());
				}
			}
		}
		return result;
	}

	/**
	 * 按展开状态把后代插入列表或从列表移除，并刷新列表。
	 */
	public void notifyExpand() {
		ItemManager<TreeItem> manager = getItemManager();
		if (manager == null) {
			return;
		}
		if (expand) {
			onExpandWithoutNotify();
			manager.notifyDataChanged();
		} else {
			manager.getAdapter().getDatas().removeAll(getAllChilds());
			manager.notifyDataChanged();
		}
	}

	/**
	 * 把展开的后代插入列表中本组之后，不刷新列表。
	 */
	public void onExpandWithoutNotify() {
		ItemManager<TreeItem> manager = getItemManager();
		if (manager == null) {
			return;
		}
		List<TreeItem> datas = manager.getAdapter().getDatas();
		int index = datas.indexOf(this);
		if (index >= 0) {
			List<TreeItem> expandChilds = getExpandChilds();
			datas.removeAll(expandChilds);
			datas.addAll(index + 1, expandChilds);
		}
	}

	/**
	 * @return true表示本组处理了子项的点击
	 */
	public boolean onInterceptClick(TreeItem child) {
		return false;
	}
}
