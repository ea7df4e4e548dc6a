/*
 * Detail page for a check point report, drawn by CheckPointDetailViewer; its theme, orientation
 * and page data come from BaseReportDetailPage.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.report.CheckPointDetailViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;

import java.lang.annotation.Annotation;

/**
 * 类说明：举报细节页面.
 */
@PageSetting(value = CheckPointDetailViewer.class, transparent = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true)
public class ReportCheckPointDetailPage extends BaseReportDetailPage  implements AnnotationMixin{
	private AnnotationMixin annotationMixin; 
	@Override
	public Annotation getAnnotation(@SuppressWarnings("rawtypes") Class annotationType) {
		if (annotationMixin == null) {
			// Created on the first annotation lookup and reused by every later call.
			annotationMixin = ReportCheckPointDetailPageAspect.aspectOf().createMixin(this);
		}
		return annotationMixin.getAnnotation(annotationType);
	}
}
