/*
 * Declares the page for adding an electronic eye from "my location", shown by
 * SettingElectronicEyeMyLocationDetailViewer in portrait. LocationSelectData carries the chosen
 * POI, a result POI, a type and a list position in the page bundle, plus camera data in a field.
 * getPageData returns that data already cast. Four public CLICK_ codes are defined alongside, and
 * orientation turns landscape while a route is highlighted.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.SettingElectronicEyeMyLocationDetailViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.navi.UserCameraData;

import java.lang.annotation.Annotation;

/**
 * 设置添加电子眼-我的地点
 * 
 * 
 */

@PageSetting(
        value = SettingElectronicEyeMyLocationDetailViewer.class,
                through = false,
                transparent = false,
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
)

public class SettingElectronicEyeMyLocationPage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Built once from SettingElectronicEyeMyLocationPageAspect on the first lookup, then reused.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = SettingElectronicEyeMyLocationPageAspect.getAspect().createMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
	/**
	 * Stores POI, result POI, type and position in the inherited bundle under string keys, calling
	 * change() after each write. cameraData lives in a field and its setter does not call
	 * change().
	 */
	public static class LocationSelectData extends SearchPageData {
		/**
		 * Package-private key for the result POI, kept separate from the "POI" key so that the two
		 * POIs never overwrite each other.
		 */
		static final String RESULT_SELECT_POI_KEY = "result_select_poi";
		public Poi getPoi() {
			// Casts whatever is stored under "POI"; a value of another type there would throw
			// ClassCastException.
			return (Poi) getBundle().getSerializable("POI");
		}
		private UserCameraData cameraData;
		public void setPoi(Poi poi) {
			getBundle().putSerializable("POI", poi);
			this.change();
		}

		public UserCameraData getCameraData() {
			return cameraData;
		}

		public void setCameraData(UserCameraData cameraData) {
			this.cameraData = cameraData;
		}
		public Poi getResultSelectPoi() {
			return (Poi) getBundle().getSerializable(RESULT_SELECT_POI_KEY);
		}

		public void setResultSelectPoi(Poi poi) {
			getBundle().putSerializable(RESULT_SELECT_POI_KEY, poi);
			this.change();
		}

		public int getType() {
			// Returns the stored type or 0 when none is set. For example, setType(2) followed by
			// getType() yields 2.
			return getBundle().getInt("type", 0);
		}

		public void setType(int type) {
			getBundle().putInt("type", type);
			this.change();
		}

		public void setPosition(int position) {
			getBundle().putInt("position", position);
			this.change();
		}

		public int getPosition() {
			// Returns 0 before setPosition is ever called; setPosition(5) makes this return 5.
			return getBundle().getInt("position", 0);
		}
	}

	/**
	 * Narrows the base page data by a cast, so this page has to be opened with a
	 * LocationSelectData.
	 */
	@Override
	public LocationSelectData getPageData() {
		return (LocationSelectData) super.getPageData();
	}
	/**
	 * Four distinct click-source codes, 0 through 3, published as public constants.
	 */
	public static final int CLICK_MY_LOCATION = 0;
	public static final int CLICK_LIST_ITEM = 1;
	public static final int CLICK_MAP_POI = 2;
	public static final int CLICK_ELECTRONIC_LIST_ITEM = 3;
    @Override
    public int getPageOrientation() {
        // A highlighted route overrides portrait with landscape; otherwise the base class result
        // stands.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
