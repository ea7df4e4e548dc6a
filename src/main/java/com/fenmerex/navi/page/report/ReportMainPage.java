/*
 * Declares the main feedback page, whose viewer and portrait, transparent layout come from its
 * annotation. Annotation lookups use a mixin that the page's aspect creates on the first call and
 * that is cached afterwards. While the navigation state reports a highlighted route, the page lets
 * the user choose orientation; otherwise the superclass decides.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.report.ReportMainViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

/**
 * 此类描述的是：反馈首页
 */
@PageSetting(value = ReportMainViewer.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true)
public class ReportMainPage extends MainFragmentPage implements AnnotationMixin {

    private AnnotationMixin annotationMixin;

    /**
     * An explicit public no-argument constructor; it does nothing beyond the implicit superclass
     * call.
     */
    public ReportMainPage(){}

    @Override
    public Annotation getAnnotation(Class annotationClass) {
        if (annotationMixin == null) {
            // Only the first lookup reaches the aspect; the result is kept in the field.
            annotationMixin = ReportMainPageAspect.aspectOf().createMixin(this);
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
