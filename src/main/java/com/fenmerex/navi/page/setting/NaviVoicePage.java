/*
 * Declares a portrait page that hosts VoiceSettingViewer. Annotation lookups are delegated to a
 * mixin fetched once from NaviVoicePageAspect. The orientation switches to landscape whenever a
 * highlighted route is active.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.VoiceSettingViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(
        value = VoiceSettingViewer.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT



)
public class NaviVoicePage extends MainFragmentPage implements AnnotationMixin {
    /**
     * Lazily filled by getAnnotation and reused afterwards, so the aspect is asked for a mixin
     * only once per page instance.
     */
    private AnnotationMixin annotationMixin;
    @Override
    public Annotation getAnnotation(Class c) {
        if (annotationMixin == null) {
            annotationMixin = NaviVoicePageAspect.aspectOf().toAnnotationMixin(this);
        }
        return annotationMixin.getAnnotation(c);
    }
    @Override
    public int getPageOrientation() {
        // With a highlighted route the page is forced to landscape; otherwise the base class
        // decides, for example the portrait value set in PageSetting.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return super.getPageOrientation();
        }
    }
}
