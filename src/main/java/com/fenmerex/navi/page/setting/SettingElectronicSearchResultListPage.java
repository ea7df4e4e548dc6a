/*
 * Declares a transparent, through page listing nearby electronic eyes, displayed by
 * SettingElectronicSearchResultListViewer in portrait with flag 1. Annotation lookups are
 * forwarded to a mixin from SettingElectronicSearchResultListPageAspect, built once, and
 * orientation switches to landscape while NaviStateManager reports a highlighted route.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.SettingElectronicSearchResultListViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

/**
 * 周边电子眼列表页展示状态
 * 
 * 
 */

@PageSetting(
        value = SettingElectronicSearchResultListViewer.class,
        flag = 1,
        transparent = true,
        through = true,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

)
public class SettingElectronicSearchResultListPage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Null until the first getAnnotation call; afterwards every lookup reuses this mixin.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = SettingElectronicSearchResultListPageAspect.getAspect().createMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
    @Override
    public int getPageOrientation() {
        // Landscape overrides the declared portrait only during a highlighted route; otherwise the
        // base class value is returned.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
