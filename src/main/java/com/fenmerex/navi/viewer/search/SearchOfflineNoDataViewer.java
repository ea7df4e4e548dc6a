/*
 * Shows the offline search result page for a search that found no offline data. It fills the
 * layout with the searched keyword and a message naming the current city, and goes back on the
 * back button. Views are looked up and filled again only when appear sees that the view has
 * changed. The page data is always read as SearchOfflineNoDataData.
 */
package com.fenmerex.navi.viewer.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmerex.navi.page.search.SearchOfflineNoDataPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CurrCityManager;

/**
 * 离线无数据界面
 * 
 */
public class SearchOfflineNoDataViewer extends MapOverlayViewer implements
		View.OnClickListener {
	private ViewGroup backButton;
	private TextView searchKeyView;
	private TextView noDataView;
	private String pendingKeyword = null;
	private Context context;

	/**
	 * With highlight-route on, the same layout serves as both the portrait and the landscape
	 * content, hence layoutCount 2; otherwise a single layout is used.
	 */
	protected void setMyViewerParam() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsearch_offline_no_data;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsearch_offline_no_data;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsearch_offline_no_data;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public PageData getPageData() {
		return onRegulationChanged();
	}

	@Override
	public void appear() {
		// Views are rebound only after a view change, so a plain reappearance keeps the text set
		// by the previous bind.
		if (isViewChange()) {
			refreshView();
		}
	}



	@Override
	public void onClick(View v) {
	    int id = v.getId();
        if (id == R.id.btn_back) {
        	goBack();
        }
		
	}

	private void refreshView() {
		// bindViews must run first, because bindNoDataText writes into the text views that it
		// looks up.
		bindViews();
		bindNoDataText();
	}

	private void bindViews() {
		View view = getContentView();

		backButton = (ViewGroup) view.findViewById(R.id.btn_back);
		searchKeyView = (TextView) view.findViewById(R.id.txt_searchKey);
		noDataView = (TextView) view.findViewById(R.id.txt_no_offline_data);
		
		backButton.setOnClickListener(this);
	}

	/** 显示无离线数据提示 */
	private void bindNoDataText() {
		context = GlobalUtil.getContext();
		//获取关键字
		String kw = onRegulationChanged().getText();
		// An empty keyword returns before anything is written, so both text views keep whatever
		// they showed before.
		if(kw.equals("")){
			return;
		}
		searchKeyView.setText(kw);
		PoiCity city = CurrCityManager.getInstance().getCurrentCity();
		// Without a current city the keyword is still shown, but the no-data message is left
		// unchanged.
		if (null != city) {
			String _pendingKeyword = city.getName();
			String str = String
					.format(context
							.getString(R.string.fdnavi_fd_search_no_offline_data),
							_pendingKeyword);
			noDataView.setText(str);
		}
	}

	/** 转换数据 */
	public SearchOfflineNoDataPage.SearchOfflineNoDataData onRegulationChanged() {
		// Casts the base page data. Page data of any other type throws ClassCastException here and
		// therefore also in getPageData.
		return (SearchOfflineNoDataPage.SearchOfflineNoDataData) super.getPageData();
	}

	/** 返回处理 */
	private void goBack() {
		PageManager.back();
	}
}
