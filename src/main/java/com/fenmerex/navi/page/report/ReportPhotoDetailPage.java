/*
 * Declares a photo detail page, whose viewer and portrait, transparent layout come from its
 * annotation. Its page data carries the photo path as a serializable string in the bundle.
 * Annotation lookups go through a mixin that the page's aspect creates on the first call and that
 * a field caches.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;
import com.fenmerex.navi.viewer.report.PhotoDetailViewer;

import java.lang.annotation.Annotation;

@PageSetting(value = PhotoDetailViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true)
public class ReportPhotoDetailPage extends MainFragmentPage implements AnnotationMixin {

    /**
     * Null until the first getAnnotation call, then reused for every lookup.
     */
    private AnnotationMixin annotationMixin;

    @Override
    public Annotation getAnnotation(Class annotationClass) {
        if (annotationMixin == null) {
            annotationMixin = ReportPhotoDetailPageAspect.aspectOf().createMixin(this);
        }
        return annotationMixin.getAnnotation(annotationClass);
    }

    @Override
    public PhotoDetailPageData getPageData() {
        // Throws ClassCastException unless the page was opened with a PhotoDetailPageData.
        return (PhotoDetailPageData) super.getPageData();
    }

    public static class PhotoDetailPageData extends PageData {
        private final String photoPathKey = "report_photo_path";

        public void setPhotoPath(String photoPath) {
            // The String goes in through putSerializable, so getPhotoPath must read it back with
            // getSerializable and a cast rather than getString.
            getBundle().putSerializable(photoPathKey, photoPath);
        }

        public String getPhotoPath() {
            // Returns null when no path was stored under the key.
            return (String) getBundle().getSerializable(photoPathKey);
        }
    }
}
