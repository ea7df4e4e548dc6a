/*
 * Static, process-wide registry from view-type ints to TreeItem classes; a view type that was
 * never registered reads back as null.
 */
package com.ellaza.android.mapbarmap.datastore2.ui.factory;

import android.util.SparseArray;

import com.ellaza.android.mapbarmap.datastore2.ui.item.TreeItem;

/**
 * 生成itemVo的配置文件
 */
public class ItemConfig {
	private static SparseArray<Class<? extends TreeItem>> treeviewHolderTypes = new SparseArray<>();

	
	public static Class<? extends TreeItem> getTreeViewHolderType(int viewType){
		return treeviewHolderTypes.get(viewType);
	}
	
	
	public static void addTreeHolderType(int viewType,Class<? extends TreeItem> cls){
		// Null classes are ignored; registering a view type again replaces its class.
		if(cls==null){
			return;
		}
		treeviewHolderTypes.put(viewType, cls);
	}

	
	
}
