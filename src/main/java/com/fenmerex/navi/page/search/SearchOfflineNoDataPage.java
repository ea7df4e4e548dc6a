/*
 * Page shown with SearchOfflineNoDataViewer, in portrait unless a route is highlighted, with a
 * non-fullscreen light status bar. Results fall through to AbsSearchPage's search-center handling.
 * Its page data carries only a text string, held in a field.
 */
package com.fenmerex.navi.page.search;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.search.SearchOfflineNoDataViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.lang.annotation.Annotation;

@PageSetting(
		value = SearchOfflineNoDataViewer.class,
		orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
		transparent = true)
public class SearchOfflineNoDataPage extends AbsSearchPage implements AnnotationMixin {

	private AnnotationMixin annotationMixin;

	@Override
	public Annotation getAnnotation(Class annotationClass) {
		if (annotationMixin == null) {
			// The mixin is built on the first annotation lookup and cached afterwards.
			annotationMixin = SearchOfflineNoDataPageAspect.getAspect().createAnnotationMixin(this);
		}
		return annotationMixin.getAnnotation(annotationClass);
	}

	@Override
	public SearchOfflineNoDataData getPageData() {
		return (SearchOfflineNoDataData) super.getPageData();
	}

	@Override
	public void setTheme() {
		// Leaves full-screen mode and applies the light status-bar style to the main activity.
		setFullScreen(false);
		StatusBarUtil.setLightStatusBarStyle(GlobalUtil.getMainActivity());
	}

	@Override
	public int getPageOrientation() {
		//高亮下强制横屏
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}

	public static class SearchOfflineNoDataData extends SearchPageData {
		/**
		 * A plain field that starts empty and is not written to the bundle, unlike the
		 * bundle-backed values of the other search data classes.
		 */
		private String text = "";

		public SearchOfflineNoDataData() {
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

}
