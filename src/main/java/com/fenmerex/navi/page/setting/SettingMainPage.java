/*
 * Declares the main settings page, hosted by MainSettingViewer in portrait, with flag 1 and with
 * through and transparent off. Besides the shared lazy mixin lookup and the landscape switch
 * during a highlighted route, it overrides setTheme to leave full-screen mode and, only while the
 * page is going, set the status bar color.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.setting.MainSettingViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(
        value = MainSettingViewer.class,
        flag = 1,
        through = false,
        transparent = false,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
)
public class SettingMainPage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Holds the mixin from SettingMainPageAspect once created; null before the first lookup.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = SettingMainPageAspect.getAspect().createMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
	/**
	 * Full-screen mode is always turned off, but the status bar color is set through StatusBarUtil
	 * on the main activity only while isGoing() is true.
	 */
	@Override
    public void setTheme() {
		setFullScreen(false);
		if (isGoing()) {
			StatusBarUtil.setStatusBarColorAndReset(GlobalUtil.getMainActivity(), -14310660);
		}
    }
    @Override
    public int getPageOrientation() {
        // Queried per call, so the main settings page turns landscape whenever a route is
        // highlighted and otherwise uses the base class result.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
