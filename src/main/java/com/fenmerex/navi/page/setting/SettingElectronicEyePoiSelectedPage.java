/*
 * Declares a transparent, through page shown after a POI is chosen for an electronic eye,
 * displayed by SettingElectronicEyePoiSelectedViewer in portrait. It defines PoiSelectedData with
 * bundle-backed POI and type, yet getPageData casts to
 * MapPoiSelectedFavoritePage.MapPoiSelectedFavoritePageData. Annotation lookups use a cached
 * mixin, and a highlighted route forces landscape.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.map.MapPoiSelectedFavoritePage;
import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.SettingElectronicEyePoiSelectedViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

/**
 * 设置-POI选中后展示的页面
 * 
 * 
 */
@PageSetting(
        value = SettingElectronicEyePoiSelectedViewer.class,
        flag = 1,
        through = true,
        transparent = true,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

)

public class SettingElectronicEyePoiSelectedPage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Created from SettingElectronicEyePoiSelectedPageAspect on first use and kept for later
     * lookups.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = SettingElectronicEyePoiSelectedPageAspect.getAspect().createMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }


	/**
	 * Stores the POI under "POI" and the type under "type" in the bundle, calling change() after
	 * each write. getType returns 0 if no type has been stored.
	 */
	public static class PoiSelectedData extends SearchPageData{
		public Poi getPoi() {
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
	}

	/**
	 * The cast succeeds only when the page data is a MapPoiSelectedFavoritePageData, and a
	 * PoiSelectedData instance would fail it with ClassCastException.
	 */
	@Override
	public MapPoiSelectedFavoritePage.MapPoiSelectedFavoritePageData getPageData() {
		return (MapPoiSelectedFavoritePage.MapPoiSelectedFavoritePageData) super.getPageData();
	}
	/**
	 * Holds the value 2, the same number as SettingElectronicEyeMyLocationPage.CLICK_MAP_POI.
	 */
	public static final int CLICK_MAP_POI_SELECT = 2;
    @Override
    public int getPageOrientation() {
        // Re-queried on each call, so the page flips to landscape as soon as a route becomes
        // highlighted.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
