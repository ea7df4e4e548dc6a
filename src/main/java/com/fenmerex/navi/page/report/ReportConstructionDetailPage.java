/*
 * Detail page for a construction report, drawn by ConstructionDetailViewer; its theme, orientation
 * and page data come from BaseReportDetailPage.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.report.ConstructionDetailViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;

import java.lang.annotation.Annotation;

/**
 * 类说明：举报细节页面.
 */
@PageSetting(value = ConstructionDetailViewer.class, transparent = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true)
public class ReportConstructionDetailPage extends BaseReportDetailPage  implements AnnotationMixin{

	private AnnotationMixin annotationMixin; 
	@Override
	public Annotation getAnnotation(@SuppressWarnings("rawtypes") Class annotationType) {
		if (annotationMixin == null) {
			// Obtained through mixinAnnotation on the first lookup and reused by every later call.
			annotationMixin = ReportConstructionDetailPageAspect.aspectOf().createMixin(this);
		}
		return annotationMixin.getAnnotation(annotationType);
	}
}
