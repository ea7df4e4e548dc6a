/*
 * Page for adding or editing a vehicle, shown with VehicleAddViewer. It keeps the vehicle
 * Information in the bundle of its EditPageData. The tyre, oil and brand/model child pages return
 * results to onPageResult. Each accepted result is passed to the matching viewer setter and stored
 * back as this page's Information. The portrait orientation applies except while a route is
 * highlighted.
 */
package com.fenmerex.navi.page.setting;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.VehicleAddViewer;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = VehicleAddViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, flag = 1)
public class SettingVehicleAddPage extends MainFragmentPage {

	public static final int CLICK_NO_CAR = 1006;//无车牌车辆
	private static final int CLICK_INPUT_TYRE = 0;// 进入输入胎压
	private static final int CLICK_INPUT_OIL = 1;//进入输入油耗
	private static final int CLICK_SELECT_BRAND_MODEL = 3;//进入选择车辆型号

    /**
     * Page data whose values live in the SearchPageData bundle, except index, which is a plain
     * field.
     */
    public static class EditPageData extends SearchPageData {

		/**
		 * Kept outside the bundle, so only this object holds it.
		 */
		private int index;

		public Information getInformation() {
			return (Information) getBundle().getParcelable("TRUCK_EDIT_INFO");
		}

		/**
		 * change() follows the put, as in setType; the tag and string setters write without
		 * calling it.
		 */
		public void setInformation(Information information) {
			getBundle().putParcelable("TRUCK_EDIT_INFO", information);
			change();
		}

		public String getFromTag() {
			return getBundle().getString("FROM_TRUCK_TAG");
		}

		public void setFromTag(String tag) {
			getBundle().putString("FROM_TRUCK_TAG", tag);
		}


		/**
		 * Uses the same "TRUCK_EDIT_INFO" key as getInformation and getEditInfoTag, so a write
		 * through any of them replaces what the others read.
		 */
		public String getEditInfoString() {
			return getBundle().getString("TRUCK_EDIT_INFO");
		}

		public void setEditInfoString(String info) {
			getBundle().putString("TRUCK_EDIT_INFO", info);
		}


		public String getEditInfoTag() {
			return getBundle().getString("TRUCK_EDIT_INFO");
		}

		public void setEditInfoTag(String info) {
			getBundle().putString("TRUCK_EDIT_INFO", info);
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}


		/**
		 * Returns 0 when no type has been stored.
		 */
		public int getType() {
			return getBundle().getInt("type", 0);
		}

		public void setType(int type) {
			getBundle().putInt("type", type);
			change();
		}
	}

	@Override
	public EditPageData getPageData() {
		// Assumes the page was opened with an EditPageData; any other type throws
		// ClassCastException.
		return (EditPageData) super.getPageData();
	}

	@Override
	public int getPageOrientation() {
		// While a route is highlighted this overrides the portrait orientation in the annotation.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		}
		return super.getPageOrientation();
	}
	
	@Override
	public void onPageResult(int requestCode, int resultCode, PageData data) {
		super.onPageResult(requestCode, resultCode, data);
		// The base class still sees every result; only data-less results stop here.
		if (data == null) {
			return;
		}
		// Each branch below reads Information from this cast object, so callers must return an
		// EditPageData.
		EditPageData childData = (EditPageData) data;
		// Views update only for a matching request code, RESULT_OK and a non-null Information.
		if (requestCode == CLICK_INPUT_TYRE && resultCode == Activity.RESULT_OK) {
			Information inf = childData.getInformation();
			if (inf != null) {
				((VehicleAddViewer) getViewer()).setTyre(inf);
				// setInformation also calls change() on this page's own data.
				getPageData().setInformation(inf);
			}
		}
		// For example, requestCode 1 with RESULT_OK reaches only this branch, since the codes are
		// 0, 1 and 3.
		if (requestCode == CLICK_INPUT_OIL && resultCode == Activity.RESULT_OK) {
			Information inf = childData.getInformation();
			if (inf != null) {
				((VehicleAddViewer) getViewer()).setOil(inf);
				getPageData().setInformation(inf);
			}
		}
		if (requestCode == CLICK_SELECT_BRAND_MODEL && resultCode == Activity.RESULT_OK) {
			Information inf = childData.getInformation();
			if (inf != null) {
				((VehicleAddViewer) getViewer()).setBrandModel(inf);
				getPageData().setInformation(inf);
			}
		}
	}

}
