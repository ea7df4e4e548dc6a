/*
 * Non-expandable section header that shows a download-status title and builds one
 * ProvinceItemParent child for each entry in its bean's city list. It passes its own owner value
 * on to those children.
 */
package com.ellaza.android.mapbarmap.datastore2.ui.item;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.datastore2.ui.base.ViewHolder;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.DownloadStatusBean;
import com.ellaza.android.mapbarmap.datastore2.ui.factory.ItemHelperFactory;

import java.util.List;

public class DownloadStatusParent extends TreeItemGroup<DownloadStatusBean>{

	/**
	 * Each child receives this group as its parent and the same owner value, so the province rows
	 * below it follow the same list rules.
	 */
	@Override
	protected List<TreeItem> initChildsList(DownloadStatusBean data) {
		return ItemHelperFactory.createTreeItemList(data.getCitys(), ProvinceItemParent.class, this,
				getDataOwner());
	}

	@Override
	public int initLayoutId() {
		if(LayoutUtils.isLandscape()){
			return R.layout.fdnavi_datastoreitemtitle_h;
		}
		return R.layout.fdnavi_datastoreitemtitle;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder) {
		holder.setText(R.id.datastore_itemtitle, getData().getDownloadStatus());	
	}

	@Override
	public boolean isCanExpand() {
		return false;
	}

}
