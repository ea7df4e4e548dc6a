/*
 * City selection page shown with CitySelectViewer, portrait and transparent, except that it
 * follows the user's rotation while a route is highlighted. Its annotation lookups go through a
 * mixin from SearchSelectCityPageAspect that is created on first use.
 */
package com.fenmerex.navi.page.search;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.search.CitySelectViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(value = CitySelectViewer.class,orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,transparent = true)
public class SearchSelectCityPage extends MainFragmentPage implements AnnotationMixin {

	@Override
	public int getPageOrientation() {
		if(NaviStateManager.getInstance().isHighlightRoute()){
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		}
		return super.getPageOrientation();
	}
	private AnnotationMixin annotationMixin;

	@Override
	public Annotation getAnnotation(final Class type) {
		// The mixin is made on the first lookup and reused after that; getAspect throws if the
		// aspect never bound.
		if (annotationMixin == null) {
			annotationMixin = SearchSelectCityPageAspect.getAspect().createAnnotationMixin(this);
		}
		return annotationMixin.getAnnotation(type);
	}
}
