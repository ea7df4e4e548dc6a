/*
 * Declares the navigation settings page, backed by NaviSettingViewer. Its PageSetting sets flag to
 * 1, disables through and transparent, and asks for portrait. getAnnotation serves lookups through
 * a cached mixin, and getPageOrientation overrides the annotation with landscape while a route is
 * highlighted.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.NaviSettingViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

/**
 * <p>
 * Description : 导航设置页面 <br>
 * </p>
 */
@PageSetting(
        value = NaviSettingViewer.class,
        flag = 1,
        through = false,
        transparent = false,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

)
public class NavigationSettingPage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Null until needed; after the first lookup it keeps the mixin for the page's lifetime.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        // The first call builds the mixin from the aspect singleton, and every later call skips
        // this branch.
        if (annotationMixin == null) {
            annotationMixin = NavigationSettingPageAspect.aspectOf().toAnnotationMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
    @Override
    public int getPageOrientation() {
        // The route state is queried each time, so a change to a highlighted route shows up on the
        // next orientation request.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
