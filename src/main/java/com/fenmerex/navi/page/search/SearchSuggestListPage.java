/*
 * Suggestion list page shown with SuggestListViewer, portrait and transparent. It answers
 * annotation lookups through a mixin built by SearchSuggestListPageAspect.
 */
package com.fenmerex.navi.page.search;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.search.SuggestListViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(value = SuggestListViewer.class,orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,transparent = true)
public class SearchSuggestListPage extends MainFragmentPage implements AnnotationMixin {
	private AnnotationMixin annotationMixin;

	@Override
	public Annotation getAnnotation(final Class type) {
		// The mixin is created on the first lookup and cached for later calls; getAspect throws if
		// the aspect is unbound.
		if (annotationMixin == null) {
			annotationMixin = SearchSuggestListPageAspect.getAspect().createAnnotationMixin(this);
		}
		return annotationMixin.getAnnotation(type);
	}

}
