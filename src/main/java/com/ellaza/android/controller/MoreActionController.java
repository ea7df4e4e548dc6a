package com.ellaza.android.controller;

import com.fenmerex.navi.page.search.SearchPoiDetailPage;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;

/**
 * 标注面板的“更多”：打开当前标注点的详情页
 */
public class MoreActionController {

	public static final class InstanceHolder {
		public static final MoreActionController instance = new MoreActionController();
	}

	private MoreActionController() {
	}

	public void showMoreActions() {
		Poi poi = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();
		if (poi == null) {
			return;
		}
		SearchPoiDetailPage detailPage = new SearchPoiDetailPage();
		detailPage.getPageData().setTag(poi.getName());
		detailPage.getPageData().setPoiReturn(poi);
		detailPage.getPageData().setSelectedIndex(-1);
		PageManager.go(detailPage);
	}
}
