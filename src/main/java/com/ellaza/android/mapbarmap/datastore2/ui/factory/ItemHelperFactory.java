/*
 * Builds TreeItem objects from data by calling each class's no-arg constructor through reflection,
 * then setting data and parent, and flattens item trees into display lists according to a
 * TreeRecyclerType. The view-type builder needs its ItemConfig registrations made beforehand.
 */
package com.ellaza.android.mapbarmap.datastore2.ui.factory;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.datastore2.ui.adapter.TreeRecyclerType;
import com.ellaza.android.mapbarmap.datastore2.ui.base.BaseItemData;
import com.ellaza.android.mapbarmap.datastore2.ui.item.TreeItem;
import com.ellaza.android.mapbarmap.datastore2.ui.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemHelperFactory {

	/**
	 * Null input gives null. Elements whose view type has no registered class, or whose
	 * construction throws, are skipped, so the result can be shorter than the input.
	 */
	public static List<TreeItem> createTreeItemList(List<? extends BaseItemData> dataList, TreeItemGroup parent) {
		if(dataList==null){
			return null;
		}
		List<TreeItem> result = new ArrayList<TreeItem>();
		TreeItem holder;
		for(int i=0,N=dataList.size();i<N;i++){
			try {
				BaseItemData itemVo = dataList.get(i);
				int vType = itemVo.getViewItemType();
				if(ItemConfig.getTreeViewHolderType(vType)==null){
					continue;
				}
				holder = ItemConfig.getTreeViewHolderType(vType).newInstance();
				holder.setData(itemVo);
				holder.setParentItem(parent);
				result.add(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}


	/**
	 * Every element is wrapped in the same class; a null class leaves the result empty. The owner
	 * is set before the data.
	 */
	public static List<TreeItem> createTreeItemList(@SuppressWarnings("rawtypes") List dataList,Class<? extends TreeItem> cls, TreeItemGroup parent, int dataOwner) {
		if(dataList==null){
			return null;
		}
		int size = dataList.size();
		List<TreeItem> result = new ArrayList<>();
		TreeItem holder;
		for(int i=0;i<size;i++){
			try {
				Object itemData = dataList.get(i);
				
				if(cls==null){
					continue;
				}
				holder = cls.newInstance();
				holder.setDataOwner(dataOwner);
				holder.setData(itemData);
				holder.setParentItem(parent);
				result.add(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 将tree中的treeItem平铺开
	 */
	@NonNull
	public static ArrayList<TreeItem> getChildItemsWithType(TreeItemGroup parent,TreeRecyclerType type) {
		ArrayList<TreeItem> result = new ArrayList<TreeItem>();
		List<TreeItem> childList = parent.getChilds();
		TreeItem item;
		int size = parent.getChildCount();
		for(int i = 0;i<size;i++){
			item = childList.get(i);
			result.add(item);

			if(item instanceof TreeItemGroup){
				List<TreeItem> childs = null;
				// Each direct child is added first. A group child then contributes getAllChilds
				// under SHOW_ALL, getExpandChilds under SHOW_EXPAND only while expanded, and
				// nothing more for other types.
				switch (type) {
					case SHOW_ALL:
						childs = ((TreeItemGroup)item).getAllChilds();
						break;
					case SHOW_EXPAND:
						if(((TreeItemGroup)item).isExpand()){
							childs = ((TreeItemGroup)item).getExpandChilds();
						}
						break;
					default:
						break;
				}
				if(childs!=null&&childs.size()>0){
					result.addAll(childs);
				}
			}
		}
		return result;
	}

	/**
	 * 将tree中的treeItem平铺开
	 */
	@NonNull
	public static ArrayList<TreeItem> getChildItemsWithType(List<TreeItem> treeItemList,TreeRecyclerType type) {
		// Returns the caller's own list rather than a copy, so it must really be an ArrayList, and
		// later changes to either are shared.
		if(type == TreeRecyclerType.SHOW_DEFUTAL){
			return (ArrayList<TreeItem>) treeItemList;
		}
		ArrayList<TreeItem> result = new ArrayList<>();
		int size = treeItemList.size();
		for(int i = 0;i<size;i++){

			TreeItem item = treeItemList.get(i);

			result.add(item);

			// Example under SHOW_EXPAND: [A expanded with children a1, a2; B] gives [A, a1, a2,
			// B], plus whatever the group overload adds under a1 and a2. A collapsed A contributes
			// only itself.
			if(item instanceof TreeItemGroup && (type != TreeRecyclerType.SHOW_EXPAND || ((TreeItemGroup) item).isExpand())){

				ArrayList<TreeItem> temp = getChildItemsWithType((TreeItemGroup) item, type);

				if(!temp.isEmpty()){
					result.addAll(temp);
				}
			}
		}

		return result;
	}


}
