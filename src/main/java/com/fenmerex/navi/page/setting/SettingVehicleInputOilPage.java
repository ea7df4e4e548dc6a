/*
 * Oil-consumption input page shown with VehicleOilViewer. OilInputPageData keeps the vehicle
 * Information and a source tag in its bundle, and calls change() after storing Information.
 * onPageResult copies the Information from a returned OilInputPageData into this page's data.
 * getPageData exposes that data as SettingVehicleAddPage.EditPageData.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.VehicleOilViewer;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = VehicleOilViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false)
public class SettingVehicleInputOilPage extends MainFragmentPage {

	public static class OilInputPageData extends SearchPageData {
		
		public Information getInformation() {
			return (Information) getBundle().getParcelable("TRUCK_EDIT_INFO");
		}
		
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
	}

	@Override
	public SettingVehicleAddPage.EditPageData getPageData() {
		return (SettingVehicleAddPage.EditPageData) super.getPageData();
	}

	@Override
	public int getPageOrientation() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}

	
	@Override
	public void onPageResult(int requestCode, int resultCode, PageData data) {
		super.onPageResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// No request or result code is checked here; any returned data must be an
		// OilInputPageData.
		OilInputPageData childData = (OilInputPageData)data;
		// A null Information is stored as well, through setInformation with its change() call.
		getPageData().setInformation(childData.getInformation());
	}

}
