/*
 * Defines a test-settings page whose PageSetting names SystemTestSettingViewer in portrait.
 * Annotation lookups go to a mixin obtained once from TestSettingPageAspect.
 */
package com.fenmerex.navi.page.system;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.guidehelp.SystemTestSettingViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(flag = 1, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = false, transparent = false, value = SystemTestSettingViewer.class)
public class TestSettingPage extends MainFragmentPage implements AnnotationMixin {

    private AnnotationMixin annotationMixin;

    public TestSettingPage() {
    }

    @Override
    public Annotation getAnnotation(Class type) {
        if(this.annotationMixin == null) {
            // Built lazily on the first lookup and kept in the field, so later lookups reuse it.
            this.annotationMixin = TestSettingPageAspect.getInstance().toAnnotationMixin(this);
        }

        return this.annotationMixin.getAnnotation(type);
    }
}
