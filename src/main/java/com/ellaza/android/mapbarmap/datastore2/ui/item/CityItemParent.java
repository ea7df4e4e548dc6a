/*
 * Renders one city row of the datastore tree. Each bind looks up the city's current
 * LogicDatastoreItem by ID in DatastoreController and fills in the name, the size and description
 * line, and the download button from it. The value of getDataOwner decides the button wording, the
 * button colours and whether the row is clickable; only the values 0 and 1 are handled. Landscape
 * and portrait use different layouts, so some text goes to different view IDs depending on
 * orientation.
 */
package com.ellaza.android.mapbarmap.datastore2.ui.item;

import android.view.MotionEvent;
import android.view.View;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.controller.DatastoreController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.datastore.EnumDownloadState;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;
import com.ellaza.android.mapbarmap.datastore2.ui.DatastoreUIUtil;
import com.ellaza.android.mapbarmap.datastore2.ui.base.ViewHolder;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.CitysBean;
import com.ellaza.android.mapbarmap.datastore2.utils.LogicDatastoreItemStatusUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class CityItemParent extends TreeItem<CitysBean> {

	/**
	 * The layout is chosen from the orientation when the view is created, so the view IDs used in
	 * onBindViewHolder must exist in both layouts.
	 */
	@Override
	public int initLayoutId() {
		if(LayoutUtils.isLandscape()){
			return R.layout.fdnavi_item_datastore_childh;
		}
		return R.layout.fdnavi_item_datastore_child;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder) {
		// The item is fetched again on every bind rather than cached, so a rebind shows the
		// controller's latest state and size for this city ID.
		LogicDatastoreItem cityDSItem = DatastoreController.getInstance().getDatastoreItem(getData().getCityId());
		EnumDownloadState state = cityDSItem.getState();
		EnumDownloadType type = cityDSItem.getDownloadType();
		long cityVisibleSize = DatastoreUIUtil.getVisibleFriendlySize(cityDSItem);
		holder.setText(R.id.tv_content, cityDSItem.getName());
		String downloadBTNtext = null;
		// For an owner value other than 0 or 1, downloadBTNtext stays null and that null is passed
		// to setText.
		if(getDataOwner() == 0){
			downloadBTNtext = DatastoreUIUtil.getFriendlyDownlodStatusInDownloadedList(type, state);
			
		}else if(getDataOwner() == 1){
			downloadBTNtext = DatastoreUIUtil.getFriendlyDownlodStatusInCityList(type, state);
		}
		holder.setText(R.id.btn_download, downloadBTNtext);
		
		// Landscape puts the size and description into tv_datastore_message; portrait puts them
		// into datastore_item_desc_tv. Only one of the two is written per bind.
		if(LayoutUtils.isLandscape()){
			holder.setText(R.id.tv_datastore_message, DatastoreUIUtil.getFriendlySize(cityVisibleSize) + " " + cityDSItem.getDescription());
		}else{
			holder.setText(R.id.datastore_item_desc_tv, DatastoreUIUtil.getFriendlySize(cityVisibleSize) + " " + cityDSItem.getDescription());
		}
		
		// The order of these checks matters. An item that is downloaded and up to date is styled
		// first. Paused and downloading items then get the pause or blue look for owner 0, but the
		// same finished look for owner 1. An owner value other than 0 or 1 in those two branches
		// leaves the button background and text colour untouched.
		if (LogicDatastoreItemStatusUtil.isDownloadedAndUpToDate(cityDSItem)) {//已下载的
			if(LayoutUtils.isLandscape()){
				holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_datastore_loaded_bg));
				holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC18));
			}else{
				holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_bg_data_item_btn_grey));//下载完成时按钮背景
				holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC29));
			}
			
	    }else if (LogicDatastoreItemStatusUtil.isPaused(cityDSItem)) {//已经暂停的
			if (getDataOwner() == 0) {
				//按钮背景,继续下载背景色
				holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_bg_data_item_btn_pause));
				holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC9));
			} else if (getDataOwner() == 1) {
				if(LayoutUtils.isLandscape()){
					holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_datastore_loaded_bg));
					holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC18));
				}else{
					holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_bg_data_item_btn_grey));
					holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC29));
				}
			}
		} else if (LogicDatastoreItemStatusUtil.isDownloading(cityDSItem)) {//正在下载
			if (getDataOwner() == 0) {
				holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_bg_data_item_btn_blue));
				holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC9));
			} else if (getDataOwner() == 1) {
				if(LayoutUtils.isLandscape()){
					holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_datastore_loaded_bg));
					holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC18));
				}else{
					holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_bg_data_item_btn_grey));
					holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC29));
				}
			}
		} else { 
			holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_bg_data_item_btn_blue));
			holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC9));
		}
		
		// For owner 0 the row is always clickable, and only a finished item has its button touch
		// listener cleared. For owner 1 the row is clickable only while the city needs an update
		// or is not yet downloaded. Both states are set explicitly on every bind.
		if (getDataOwner() == 0) {//已下载列表中的城市
			holder.getView(R.id.data_store_con_layout).setClickable(true);
			if(LogicDatastoreItemStatusUtil.isDownloadedAndUpToDate(cityDSItem)){
				holder.setOnTouchListener(R.id.btn_download, null);
			}else{
				holder.setOnTouchListener(R.id.btn_download, touchListener);
			}
			
		} else if (getDataOwner() == 1) {//城市列表中的城市
			if(LogicDatastoreItemStatusUtil.isNeedUpdate(cityDSItem) || LogicDatastoreItemStatusUtil.isNotDownloaded(cityDSItem)){
				holder.getView(R.id.data_store_con_layout).setClickable(true);
			}else{
				holder.getView(R.id.data_store_con_layout).setClickable(false);
			}
		}
	}
	
	/**
	 * Returning false consumes no touch event, so the button's own touch and click handling still
	 * runs after this listener.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
}
