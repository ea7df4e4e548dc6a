/*
 * Declares a portrait, transparent detail page for the limit-region viewer, with the through flag
 * set, built on the shared report detail base page. Annotation lookups use a mixin that the page's
 * aspect creates on the first call and that a field keeps for later calls.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.fenmerex.navi.viewer.report.LimitRegionDetailViewer;

import java.lang.annotation.Annotation;

@PageSetting(value = LimitRegionDetailViewer.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
        transparent = true,through = true)
public class ReportLimitAreaDetailPage extends BaseReportDetailPage implements AnnotationMixin {
    private AnnotationMixin annotationMixin;

    @Override
    public Annotation getAnnotation(Class annotationClass) {
        if (annotationMixin == null) {
            annotationMixin = ReportLimitAreaDetailPageAspect.aspectOf().mixinAnnotation(this);
        }
        return annotationMixin.getAnnotation(annotationClass);
    }
}
