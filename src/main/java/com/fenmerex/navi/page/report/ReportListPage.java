/*
 * Declares the report list page, whose viewer and portrait, transparent layout come from its
 * annotation. Annotation lookups go through a mixin created by the page's aspect and cached on
 * first use. Orientation is left to the user while a route is highlighted and otherwise comes from
 * the superclass.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.report.ReportListViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(value = ReportListViewer.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true)
public class ReportListPage extends MainFragmentPage implements AnnotationMixin {

    private AnnotationMixin annotationMixin;

    @Override
    public Annotation getAnnotation(Class annotationClass) {
        if (annotationMixin == null) {
            // Built only when the field is still null, so later lookups reuse the same mixin.
            annotationMixin = ReportListPageAspect.aspectOf().createMixin(this);
        }
        return annotationMixin.getAnnotation(annotationClass);
    }

    @Override
    public int getPageOrientation() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }
}
