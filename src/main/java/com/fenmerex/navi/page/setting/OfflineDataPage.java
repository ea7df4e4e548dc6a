/*
 * Declares the offline data page, displayed by OfflineDataViewer in portrait. Like the other
 * setting pages, it forwards annotation queries to a mixin created on first use and turns
 * landscape while NaviStateManager reports a highlighted route.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.OfflineDataViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

/**
 * 离线数据页面
 */
@PageSetting(
                value = OfflineDataViewer.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT



)
public class OfflineDataPage extends MainFragmentPage implements AnnotationMixin {

    /**
     * Caches the mixin from OfflineDataPageAspect; null before the first getAnnotation call.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = OfflineDataPageAspect.aspectOf().toAnnotationMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
    @Override
    public int getPageOrientation() {
        // A highlighted route takes priority over the declared portrait orientation; otherwise the
        // base class answers.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
	
}
