/*
 * Declares the page for placing a new electronic eye point, displayed by
 * SettingElectronicEyeNullViewer in portrait, with flag 1 and with through and transparent off. It
 * forwards annotation queries to a mixin made once by its aspect and forces landscape during a
 * highlighted route.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.SettingElectronicEyeNullViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

/**
 * 添加电子眼打点页面
 * 
 * 
 */
@PageSetting(
        value = SettingElectronicEyeNullViewer.class,
        flag = 1,
        through = false,
        transparent = false,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

)

public class SettingElectronicEyeNullPage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Holds the aspect-created mixin; remains null until something asks for an annotation.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = SettingElectronicEyeNullPageAspect.getAspect().createMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
    @Override
    public int getPageOrientation() {
        // The route check is repeated per call, so the returned orientation always matches the
        // current NaviStateManager state.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
