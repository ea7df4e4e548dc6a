/*
 * Detail page for a map error report, drawn by ReportErrorDetailViewer; its theme, orientation and
 * page data come from BaseReportDetailPage.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.report.ReportErrorDetailViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;

import java.lang.annotation.Annotation;

/**
 * 功能说明：地图纠错详情页面.
 */
@PageSetting(value = ReportErrorDetailViewer.class, transparent = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true)
public class ReportErrorDetailPage extends BaseReportDetailPage  implements AnnotationMixin{

	private AnnotationMixin annotationMixin; 
	@Override
	public Annotation getAnnotation(@SuppressWarnings("rawtypes") Class annotationType) {
		if (annotationMixin == null) {
			// Built through mixinAnnotation on the first lookup and reused by every later call.
			annotationMixin = ReportErrorDetailPageAspect.aspectOf().mixinAnnotation(this);
		}
		return annotationMixin.getAnnotation(annotationType);
	}
}
