/*
 * Declares the car logo settings page, backed by SettingCarLogoViewer, in portrait with flag 1 and
 * with through and transparent off. A mixin from SettingCarLogoPageAspect is built on the first
 * annotation lookup and reused, and a highlighted route forces landscape.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.SettingCarLogoViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

/**
 * 设置-车标页面
 *
 */
@PageSetting(
        value = SettingCarLogoViewer.class,
        flag = 1,
        through = false,
        transparent = false,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

)
public class SettingCarLogoPage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Null on construction; set by the first getAnnotation call and kept from then on.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = SettingCarLogoPageAspect.getAspect().createMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
    @Override
    public int getPageOrientation() {
        // Asks NaviStateManager on every call; without a highlighted route the base class
        // orientation is used.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
