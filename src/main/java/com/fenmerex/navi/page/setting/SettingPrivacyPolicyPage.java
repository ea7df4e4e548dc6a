/*
 * Declares the privacy policy page, displayed by PrivacyPolicyViewer in portrait with transparent
 * off. Annotation queries are delegated to a mixin built once through
 * SettingPrivacyPolicyPageAspect, and the page reports landscape while a highlighted route is
 * active.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.PrivacyPolicyViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

/**
 * 隐私政策页面
 */
@PageSetting(
                value = PrivacyPolicyViewer.class,
                transparent = false,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

)
public class SettingPrivacyPolicyPage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Lazily created on the first getAnnotation call and reused afterwards, so the aspect builds
     * only one mixin per page.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = SettingPrivacyPolicyPageAspect.getAspect().createMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
    @Override
    public int getPageOrientation() {
        // A highlighted route forces landscape; without one, the base class orientation is
        // returned.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
