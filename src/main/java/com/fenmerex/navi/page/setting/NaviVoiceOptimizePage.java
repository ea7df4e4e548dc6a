/*
 * Declares a portrait page shown through NaviVoiceOptimizeViewer. The page answers annotation
 * lookups through a mixin it builds on first use, and it reports landscape orientation while
 * NaviStateManager says a route is highlighted.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.NaviVoiceOptimizeViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(
		value = NaviVoiceOptimizeViewer.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT



)
public class NaviVoiceOptimizePage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Stays null until the first getAnnotation call, then holds the one mixin that every later
     * lookup on this page goes through.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = NaviVoiceOptimizePageAspect.aspectOf().toAnnotationMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
    @Override
    public int getPageOrientation() {
        // Checked on every call, so the orientation follows the current route state rather than
        // the state when the page was created.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
