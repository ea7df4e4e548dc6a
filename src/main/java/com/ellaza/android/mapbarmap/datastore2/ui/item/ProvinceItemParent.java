/*
 * Renders one province group row, which can expand into CityItemParent rows built from the bean's
 * city list. Each bind reads the province's LogicDatastoreItem from DatastoreController by ID. It
 * then sets the name (with a suffix if the province is the locale city) and the size and
 * description text. Owner value 0 shows progress text and adjusts the ConstraintLayout anchors
 * depending on whether the item has children. Any other owner value shows city-list wording
 * instead. After that the expand arrow, the click and enable rules, and the button styling are
 * applied in a fixed order. groupOnClickListener queues every child city ID for download and then
 * reports the click for the province.
 */
package com.ellaza.android.mapbarmap.datastore2.ui.item;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.controller.DatastoreController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.datastore.EnumDownloadState;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;
import com.ellaza.android.mapbarmap.datastore2.ui.DatastoreUIUtil;
import com.ellaza.android.mapbarmap.datastore2.ui.base.ViewHolder;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.CitysBean;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.ProvinceBean;
import com.ellaza.android.mapbarmap.datastore2.ui.factory.ItemHelperFactory;
import com.ellaza.android.mapbarmap.datastore2.utils.LogicDatastoreItemStatusUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.List;

public class ProvinceItemParent extends TreeItemGroup<ProvinceBean> {

	/**
	 * Each child gets this group as its parent and the same owner value, so city rows use the same
	 * owner-dependent wording and styling as their province.
	 */
	@Override
	public List<TreeItem> initChildsList(ProvinceBean data) {
		return ItemHelperFactory.createTreeItemList(data.getCitys(),
				CityItemParent.class, this, getDataOwner());
	}

	@Override
	public int initLayoutId() {
		if(LayoutUtils.isLandscape()){
			return R.layout.fdnavi_item_datastore_allh;
		}
		return R.layout.fdnavi_item_datastore_all;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder) {
		// The item is looked up fresh on every bind, so the text reflects the controller's current
		// state. This method reads the protected data field directly rather than calling getData.
		LogicDatastoreItem provinceDSItem = DatastoreController.getInstance().getDatastoreItem(data.getProvinceId());
		EnumDownloadState state = provinceDSItem.getState();
		EnumDownloadType type = provinceDSItem.getDownloadType();
		long provinceVisibleSize = DatastoreUIUtil.getVisibleFriendlySize(provinceDSItem);
		// The suffix appended here is exactly six characters long. For a name of length n, the
		// string has length n+6, and both spans run from n to n+6. That colours and shrinks only
		// the suffix, to 0.8 times the size. Changing the suffix means changing the 6 as well.
		if(DatastoreController.getInstance().isLocaleCity(data.getProvinceId())){
			SpannableString ss = new SpannableString(provinceDSItem.getName()+"（当前城市）");
			ForegroundColorSpan style = new ForegroundColorSpan(GlobalUtil.getResources().getColor(R.color.fdnavi_FC18));
			RelativeSizeSpan relative = new RelativeSizeSpan(0.8f);
			ss.setSpan(style, ss.length()-6, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(relative, ss.length()-6, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.setTextSpannableString(R.id.tv_content, ss);
		}else{
			holder.setText(R.id.tv_content, provinceDSItem.getName());
		}
		
		if(LayoutUtils.isLandscape()){
			holder.setText(R.id.tv_datastore_message, DatastoreUIUtil.getFriendlySize(provinceVisibleSize) + " " + provinceDSItem.getDescription());
		}else{
			holder.setText(R.id.datastore_item_desc_tv, DatastoreUIUtil.getFriendlySize(provinceVisibleSize) + " " + provinceDSItem.getDescription());
		}
		if (getDataOwner() == 0) {
			String downloadBTNtext = null;
			downloadBTNtext = DatastoreUIUtil.getFriendlyDownlodStatusInDownloadedList(type, state);
			if(LogicDatastoreItemStatusUtil.isNeedUpdate(provinceDSItem)){
				holder.getView(R.id.iv_datastore_new).setVisibility(View.VISIBLE);
			}else{
				holder.getView(R.id.iv_datastore_new).setVisibility(View.GONE);
			}
			
			holder.setText(R.id.btn_download, downloadBTNtext);
			// Any state whose value is above FLAG_NONE gets a progress line: the status word, then
			// downloaded size over visible size. Both sizes go through getFriendlySize. The NEW
			// badge is then hidden even if isNeedUpdate showed it above.
			if (state.getValue() > EnumDownloadState.FLAG_NONE.getValue()) {
				holder.getView(R.id.iv_datastore_new).setVisibility(View.GONE);
				holder.getView(R.id.tv_datastore_message).setVisibility(View.VISIBLE);
				if(!LayoutUtils.isLandscape()){
					holder.getView(R.id.datastore_item_desc_tv).setVisibility(View.GONE);
				}
				
				String downloadStatus = DatastoreUIUtil.getFriendlyStatusInDownloadingList(state);
				String text = downloadStatus 
						+ " · " + "" + DatastoreUIUtil.getFriendlySize(provinceDSItem.getDownloadedSize())
						+ "/" + DatastoreUIUtil.getFriendlySize(provinceVisibleSize);
				SpannableString ss = new SpannableString(text);
				ForegroundColorSpan style = null;
				// isDownloading is checked first, so the paused colour is reached only for an item
				// that reports both downloading and paused. Otherwise, downloading uses a colour
				// that depends on orientation. The span covers only the status word, from 0 to its
				// length.
				if(!LogicDatastoreItemStatusUtil.isDownloading(provinceDSItem)){
					style = new ForegroundColorSpan(GlobalUtil.getResources().getColor(R.color.fdnavi_FC1));
				}else if(LogicDatastoreItemStatusUtil.isPaused(provinceDSItem)){
					style = new ForegroundColorSpan(GlobalUtil.getResources().getColor(R.color.fdnavi_datastore_downloadstop));
				}else {
					if(LayoutUtils.isLandscape()){
						style = new ForegroundColorSpan(GlobalUtil.getResources().getColor(R.color.fdnavi_datastore_downloading_h));
					}else{
						style = new ForegroundColorSpan(GlobalUtil.getResources().getColor(R.color.fdnavi_datastore_downloading));
					}
					
				} 
				ss.setSpan(style, 0, downloadStatus.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//“下载中/更新中/等待下载"等字体颜色
				holder.setTextSpannableString(R.id.tv_datastore_message, ss);
			} else {
				// With no active state, portrait hides the description when the bean has at least
				// one city and shows it otherwise. The progress line and the message are made
				// INVISIBLE, not GONE, so they keep their layout space.
				if(!LayoutUtils.isLandscape()){
					if(data.getCitys()!=null && data.getCitys().size()>0){
						holder.getView(R.id.datastore_item_desc_tv).setVisibility(View.GONE);
					}else{
						holder.getView(R.id.datastore_item_desc_tv).setVisibility(View.VISIBLE);
					}
				}
				
				holder.setVisible(R.id.progress_line, View.INVISIBLE);
				holder.getView(R.id.tv_datastore_message).setVisibility(View.INVISIBLE);
			}
			
			// In portrait, three views are re-anchored at their bottom edge: the title, the NEW
			// badge and the expand indicator. They anchor to ll_version_des when the item has
			// children, with the button hidden, and to progress_line when it does not. Both
			// branches set all three params, so an earlier bind's anchors never carry over.
			// Calling setLayoutParams again applies the changed constraint.
			if(!LayoutUtils.isLandscape()){
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.getView(R.id.tv_content).getLayoutParams();
				ConstraintLayout.LayoutParams paramsNew = (ConstraintLayout.LayoutParams) holder.getView(R.id.iv_datastore_new).getLayoutParams();
				ConstraintLayout.LayoutParams paramsIndicator = (ConstraintLayout.LayoutParams) holder.getView(R.id.datastreo_item_expand_indicator).getLayoutParams();
				if(provinceDSItem.getChildCount() > 0){
					holder.setVisible(R.id.btn_download, View.INVISIBLE);
					params.bottomToTop = R.id.ll_version_des;
					holder.getView(R.id.tv_content).setLayoutParams(params);
					paramsNew.bottomToTop = R.id.ll_version_des;
					holder.getView(R.id.iv_datastore_new).setLayoutParams(paramsNew);
					paramsIndicator.bottomToTop = R.id.ll_version_des;
					holder.getView(R.id.datastreo_item_expand_indicator).setLayoutParams(paramsIndicator);
				}else{
					params.bottomToTop = R.id.progress_line;
					holder.getView(R.id.tv_content).setLayoutParams(params);
					paramsNew.bottomToTop = R.id.progress_line;
					holder.getView(R.id.iv_datastore_new).setLayoutParams(paramsNew);
					paramsIndicator.bottomToTop = R.id.progress_line;
					holder.getView(R.id.datastreo_item_expand_indicator).setLayoutParams(paramsIndicator);
					holder.setVisible(R.id.btn_download, View.VISIBLE);
				}
			}else{
				if(provinceDSItem.getChildCount() > 0){
					holder.setVisible(R.id.btn_download, View.INVISIBLE);
				}else{
					holder.setVisible(R.id.btn_download, View.VISIBLE);
				}
			}
		} else {
			
			// This branch covers owner 1 and any other non-zero value. The button shows city-list
			// wording and the progress line is always hidden.
			String downloadBTNtext = null;
			downloadBTNtext = DatastoreUIUtil.getFriendlyDownlodStatusInCityList(type, state);
			if(LogicDatastoreItemStatusUtil.isNeedUpdate(provinceDSItem)){
				holder.getView(R.id.iv_datastore_new).setVisibility(View.VISIBLE);
			}else{
				holder.getView(R.id.iv_datastore_new).setVisibility(View.GONE);
			}
			holder.setText(R.id.btn_download, downloadBTNtext);
			holder.setVisible(R.id.progress_line, View.INVISIBLE);
			// Empty wording hides the button (INVISIBLE) rather than showing a blank button.
			if(downloadBTNtext.length() > 0){
				holder.setVisible(R.id.btn_download, View.VISIBLE);
				holder.setText(R.id.btn_download, downloadBTNtext);
			}else{
				holder.setVisible(R.id.btn_download, View.INVISIBLE);
			}
		}
		// The arrow is shown only when isCanExpand holds. Its image switches between open and
		// closed drawables according to isExpand, with separate landscape variants. Otherwise it
		// is GONE.
		if(isCanExpand()){
			holder.setVisible(R.id.datastreo_item_expand_indicator, View.VISIBLE);
			if (isExpand()){
				holder.setImageResource(R.id.datastreo_item_expand_indicator,
						LayoutUtils.isLandscape() ? 
								R.drawable.fdnavi_ic_datastore_open_h : R.drawable.fdnavi_ic_datastore_open);
			}else{
				holder.setImageResource(R.id.datastreo_item_expand_indicator,
						LayoutUtils.isLandscape() ?
								R.drawable.fdnavi_ic_datastore_close_h : R.drawable.fdnavi_ic_datastore_close);
			}	
		}else{
			holder.setVisible(R.id.datastreo_item_expand_indicator, View.GONE);
		}
		
		// For owner 0 the row is always enabled, and only a finished item loses its button touch
		// listener. For owner 1, groupOnClickListener is attached only when the province needs an
		// update or is not downloaded. In the other case the listener is removed, and the row
		// stays enabled only if the item has children. For example, a finished province with a
		// child count of 0 becomes disabled.
		if (getDataOwner() == 0) {//已下载列表中的省
			holder.getView(R.id.data_store_con_layout).setEnabled(true);
			if(LogicDatastoreItemStatusUtil.isDownloadedAndUpToDate(provinceDSItem)){
				holder.setOnTouchListener(R.id.btn_download, null);
			}else{
				holder.setOnTouchListener(R.id.btn_download, touchListener);
			}
			
		} else if (getDataOwner() == 1) {//城市列表中的省
			if(LogicDatastoreItemStatusUtil.isNeedUpdate(provinceDSItem) || LogicDatastoreItemStatusUtil.isNotDownloaded(provinceDSItem)){
				holder.setOnClickListener(R.id.btn_download, groupOnClickListener);
				holder.getView(R.id.data_store_con_layout).setEnabled(true);
			}else{
				if(provinceDSItem.getChildCount() <= 0 ){
					holder.setOnClickListener(R.id.btn_download, null);
					holder.getView(R.id.data_store_con_layout).setEnabled(false);
				}else{
					holder.setOnClickListener(R.id.btn_download, null);
					holder.getView(R.id.data_store_con_layout).setEnabled(true);
				}
			}
		}
		// This runs after all the branches above and sets only the button's colours. The checks go
		// in order: finished first, then paused, then downloading, with blue as the fallback. For
		// an owner value other than 0 or 1, the paused and downloading branches leave the colours
		// unchanged.
		if(LogicDatastoreItemStatusUtil.isDownloadedAndUpToDate(provinceDSItem)){//已下载的
			if(LayoutUtils.isLandscape()){
				holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_datastore_loaded_bg));
				holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC18));
			}else{
				holder.getView(R.id.btn_download).setBackgroundDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_bg_data_item_btn_grey));
				holder.setTextColor(R.id.btn_download, GlobalUtil.getResources().getColor(R.color.fdnavi_FC29));
			}
			
	    }else if (LogicDatastoreItemStatusUtil.isPaused(provinceDSItem)) {//已经暂停的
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
		} else if (LogicDatastoreItemStatusUtil.isDownloading(provinceDSItem)) {//正在下载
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
	}

	/**
	 * The listener shows a short toast, then copies each city ID into an array sized to the list,
	 * with count as the write index. The batch goes to addDownloadAndUpgrades only when the list
	 * is non-null and non-empty. onCityListItemClick for the province runs in every case,
	 * including when there are no cities.
	 */
	private View.OnClickListener groupOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String name = DatastoreController.getInstance().getDatastoreItem(data.getProvinceId()).getName();
			Toast.makeText(v.getContext(), "下载"+name, Toast.LENGTH_SHORT).show();
			int count = 0;
			List<CitysBean> citys = data.getCitys();
			if(citys != null && citys.size() > 0){
				String[] cityIDs = new String[citys.size()];
				for (CitysBean cb : citys) {
					cityIDs[count] = cb.getCityId();
					count++;
				}
				DatastoreController.getInstance().addDownloadAndUpgrades(cityIDs);
			}
			DatastoreController.getInstance().onCityListItemClick(data.getProvinceId());
			
		}
	};
	/**
	 * Returning false consumes nothing, so the button's normal touch and click handling still
	 * receives each event.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};

	/**
	 * The expandability rule is inherited unchanged from TreeItemGroup. onBindViewHolder relies on
	 * it to show or hide the arrow.
	 */
	@Override
	public boolean isCanExpand() {
		return super.isCanExpand();
	}
}
