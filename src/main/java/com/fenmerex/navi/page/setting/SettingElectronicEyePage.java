/*
 * Declares the POI search page used when adding an electronic eye, shown by
 * SettingElectronicEyePoiSearchViewer in portrait. ElectronicEyeData keeps a POI, a type and a
 * search key in the page bundle, and getPageData hands it back already cast. A lazily built mixin
 * answers annotation lookups, and orientation turns landscape while a route is highlighted.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.SettingElectronicEyePoiSearchViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

/**
 * 添加电子眼  POI搜索页面
 */
@PageSetting(
        value = SettingElectronicEyePoiSearchViewer.class,
                flag = 1,
                through = false,
                transparent = false,
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
)
public class SettingElectronicEyePage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Cached after the first getAnnotation call, so SettingElectronicEyePageAspect is consulted
     * only once.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = SettingElectronicEyePageAspect.getAspect().createMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
	
	/**
	 * Every value goes into the inherited bundle. setPoi and setType call change() after writing,
	 * while setKey only stores the string.
	 */
	public static class ElectronicEyeData extends SearchPageData {
		public Poi getPoi() {
			// Reads the "POI" entry and casts it; a non-Poi value under that key would throw
			// ClassCastException.
			return (Poi) getBundle().getSerializable("POI");
		}	
		
		
		public void setPoi(Poi poi) {
			getBundle().putSerializable("POI", poi);
			 this.change();
		}
		
		public int getType() {
			return getBundle().getInt("type", 0);
		}

		public void setType(int type) {
			getBundle().putInt("type", type);
			 this.change();
		}
		
		/**
		 * Uses getString with no default argument, unlike getType, which passes 0.
		 */
		public String getKey() {
			return getBundle().getString("key");
		}	
		
		
		public void setKey(String key) {
			getBundle().putString("key", key);
		}
		
		
		
	}

	
	/**
	 * Casts the base page data, so the page must be opened with an ElectronicEyeData for this to
	 * succeed.
	 */
	public ElectronicEyeData getPageData() {
        return (ElectronicEyeData) super.getPageData();
    }
    @Override
    public int getPageOrientation() {
        // Landscape while a highlighted route is active; otherwise the base class decides.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }

}
