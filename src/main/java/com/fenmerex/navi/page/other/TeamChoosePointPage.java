/*
 * Page for choosing a point with TeamChoosePointViewer. Its page data, PointChoiceData, keeps the
 * chosen Poi, a type code and a key in the page bundle. When a page it opened returns RESULT_OK,
 * it goes back to a RouteManagerPage or one step back, depending on the type in the returned data.
 */
package com.fenmerex.navi.page.other;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.viewer.team.TeamChoosePointViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

/**
 *
 * <设置起点终点>页面
 *
 */
@PageSetting(value = TeamChoosePointViewer.class, flag = 1, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true)
public class TeamChoosePointPage extends MainFragmentPage {

	/**
	 * The constant RESULT_CHOOSE_POI.
	 */
	static final String RESULT_CHOOSE_POI = "result_choose_poi";

	@Override
	public void onPageResult(int requestCode, int resultCode, PageData data) {
		super.onPageResult(requestCode, resultCode, data);
		// Only RESULT_OK navigates; any other result code leaves this page showing. Type 100002 in
		// a PointChoiceData result jumps back to route management, and any other OK result,
		// including null data or data of another class, goes back one page.
		if (resultCode == Activity.RESULT_OK) {
			if (data instanceof TeamChoosePointPage.PointChoiceData) {
				if (((PointChoiceData) data).getType() == 100002) {
					// 跳到路线管理界面
					PageManager.back2Page(new RouteManagerPage());
					return;
				}
			}
			PageManager.back();
		}
	}

	/**
	 *
	 * <点选择Data>
	 *
	 */
	public static class PointChoiceData extends SearchPageData {

		/**
		 * Gets poi.
		 *
		 * @return the poi
		 */
		public Poi getPoi() {
			// Null when no Poi was stored; the cast throws if the key holds some other
			// Serializable.
			return (Poi) getBundle().getSerializable(RESULT_CHOOSE_POI);
		}

		/**
		 * Sets poi.
		 *
		 * @param poi the poi
		 */
		public void setPoi(Poi poi) {
			getBundle().putSerializable(RESULT_CHOOSE_POI, poi);
			// Only setPoi calls change(); the type and key setters write to the bundle without it.
			change();
		}

		/**
		 * Gets type.
		 *
		 * @return the type
		 */
		public int getType() {
			// Defaults to 3 when no type was stored, so an unset type never takes the
			// route-management branch in onPageResult.
			return getBundle().getInt("type", 3);
		}

		/**
		 * Sets type.
		 *
		 * @param type the type
		 */
		public void setType(int type) {
			getBundle().putInt("type", type);
		}

		/**
		 * Gets key.
		 *
		 * @return the key
		 */
		public String getKey() {
			return getBundle().getString("key");
		}

		/**
		 * Sets key.
		 *
		 * @param key the key
		 */
		public void setKey(String key) {

			getBundle().putString("key", key);
		}
	}

	@Override
	public PointChoiceData getPageData() {
		// The cast assumes the page data is a PointChoiceData; any other PageData subclass throws
		// ClassCastException here, while null passes through.
		return (PointChoiceData) super.getPageData();
	}
}
