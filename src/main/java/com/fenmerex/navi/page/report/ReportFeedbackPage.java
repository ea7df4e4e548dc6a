/*
 * Declares a feedback page whose viewer and portrait, transparent layout come from its page
 * annotation, and which answers annotation lookups through a mixin fetched from its aspect on
 * first use. Its page data keeps the feedback type as an int in the page bundle, so the value
 * survives wherever that bundle travels. While the navigation state reports a highlighted route
 * the page leaves orientation to the user; otherwise the superclass decides.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.report.ReportFeedbackViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

/**
 * 此类描述的是：行程反馈page
 */
@PageSetting(value = ReportFeedbackViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true)
public class ReportFeedbackPage extends MainFragmentPage implements AnnotationMixin {

    /**
     * Stays null until the first getAnnotation call, then holds the mixin, so the aspect is asked
     * only once per page instance.
     */
    private AnnotationMixin annotationMixin;

    @Override
    public Annotation getAnnotation(Class annotationClass) {
        if (annotationMixin == null) {
            annotationMixin = ReportFeedbackPageAspect.aspectOf().mixinAnnotation(this);
        }
        return annotationMixin.getAnnotation(annotationClass);
    }


    @Override
    public FeedbackPageData getPageData() {
        // The cast only holds if the page was opened with a FeedbackPageData; any other PageData
        // subclass throws ClassCastException here.
        return (FeedbackPageData) super.getPageData();
    }
    // 默认的反馈页面
    public static final int PAGE_TYPE_DEFAULT = 0;
    // 行程反馈 页面
    public static final int PAGE_TYPE_ROUTE_FEEDBACK = 1;

    public static class FeedbackPageData extends PageData {
        private final String poiKey = "report_poi";
        private final String feedbackTypeKey = "report_feedback_type";

        public int getFeedbackType() {
            // Yields PAGE_TYPE_DEFAULT (0) when nothing was stored under the key, for example when
            // the opener never called setFeedbackType.
            return getBundle().getInt(feedbackTypeKey, PAGE_TYPE_DEFAULT);
        }

        public void setFeedbackType(int feedbackType) {
            getBundle().putInt(feedbackTypeKey, feedbackType);
        }

    }

    @Override
    public int getPageOrientation() {
        // Example: with a highlighted route this returns SCREEN_ORIENTATION_USER, letting the
        // device rotate; without one, the superclass value is used unchanged.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }

}
