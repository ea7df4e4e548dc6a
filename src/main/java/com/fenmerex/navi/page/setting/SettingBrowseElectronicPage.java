/*
 * Declares a transparent, through page for browsing electronic eyes, displayed by
 * SettingBrowseElectronicViewer in portrait. Callers pass a BrowseElectronicData holding the
 * selected index and camera data, and getPageData returns it already cast. Annotation lookups use
 * a lazily built mixin, and orientation switches to landscape while a route is highlighted.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.SettingBrowseElectronicViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.navi.UserCameraData;

import java.lang.annotation.Annotation;

/**
 * 浏览电子眼页面
 *
 */
@PageSetting(
        value = SettingBrowseElectronicViewer.class,
        flag = 1,
        transparent = true,
        through = true,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
)
public class SettingBrowseElectronicPage extends MainFragmentPage implements AnnotationMixin {
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = SettingBrowseElectronicPageAspect.getAspect().createMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
	
	/**
	 * Keeps its two values in plain fields rather than in a bundle, and its setters do nothing
	 * beyond assignment.
	 */
	public static class BrowseElectronicData extends PageData {
		private int index;
		/**
		 * Null until setCameraData is called; no default is supplied.
		 */
		private UserCameraData cameraData;
		public UserCameraData getCameraData() {
			return cameraData;
		}

		public void setCameraData(UserCameraData cameraData) {
			this.cameraData = cameraData;
		}
		/**
		 * 选中电子眼的位置
		 */
		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}
	
	/**
	 * Narrows the base result by a cast, so the page must have been given a BrowseElectronicData,
	 * or the call throws ClassCastException.
	 */
	public BrowseElectronicData getPageData() {
        return (BrowseElectronicData) super.getPageData();
    }
    @Override
    public int getPageOrientation() {
        // Re-evaluated per call, so browsing during a highlighted route is shown in landscape.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }


}
