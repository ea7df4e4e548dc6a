/*
 * Declares the about-us page, shown by AboutUsViewer in portrait, with flag 1 and with through and
 * transparent disabled. Annotation lookups go to a mixin created once through
 * SettingAboutUsPageAspect.getAspect().createMixin, and orientation turns landscape during a
 * highlighted route.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.AboutUsViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(
        value = AboutUsViewer.class,
        flag = 1,
        through = false,
        transparent = false,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
)
public class SettingAboutUsPage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Holds the mixin after its first creation, so createMixin runs at most once per page unless
     * the field is reset.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = SettingAboutUsPageAspect.getAspect().createMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
    @Override
    public int getPageOrientation() {
        // Landscape wins whenever a highlighted route is active; in every other case the base
        // class result is returned unchanged.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
