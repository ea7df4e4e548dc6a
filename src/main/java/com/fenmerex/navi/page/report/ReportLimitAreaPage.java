/*
 * Runs the limit-area report page: it shows its viewer outside full screen, with a status bar that
 * follows the map's night style, and feeds results from launched pages back into that viewer. A
 * photo result (code 2, no data) dismisses the viewer. A point result (code 1, with data) passes
 * any chosen POI to setSelectedPoi and, when a size is set, the stored width and height to
 * setPhotoSize. Page data keeps a serializable POI in the bundle, and orientation is left to the
 * user while a route is highlighted.
 */
package com.fenmerex.navi.page.report;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.report.LimitRegionEditViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

@PageSetting(value = LimitRegionEditViewer.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
        transparent = true,
        through = true)
public class ReportLimitAreaPage extends MainFragmentPage implements AnnotationMixin {
    private AnnotationMixin annotationMixin;

    @Override
    public Annotation getAnnotation(Class annotationClass) {
        if (annotationMixin == null) {
            // Created on first use and then reused from the field.
            annotationMixin = ReportLimitAreaPageAspect.aspectOf().mixinAnnotation(this);
        }
        return annotationMixin.getAnnotation(annotationClass);
    }

    @Override
    public void setTheme() {
        // Turning full screen off before setting the status bar mode keeps the bar visible and
        // styled.
        setFullScreen(false);
        setStatusBar();
    }

    private void setStatusBar() {
        // Uses the map's night-style flag as it is at the moment of the call.
        StatusBarUtil.applyStatusBarMode(GlobalUtil.getMainActivity(), MapManager.getInstance().isNightStyle());
    }

    /**
     * Photo results are expected with no data and POI results with data; either is acted on only
     * when resultCode is RESULT_OK.
     */
    @Override
    public void onPageResult(int requestCode, int resultCode, PageData data) {
        // Every result reaches the superclass before the codes are checked here.
        super.onPageResult(requestCode, resultCode, data);
        if (data == null) {
            // A photo result carries no data, so only the request and result codes are tested.
            if (requestCode == REQUEST_PHOTO_FROM_REPORT_LIMIT_AREA
                    && resultCode == Activity.RESULT_OK) {
                LimitRegionEditViewer reportLimitAreaViewe =
                        (LimitRegionEditViewer) getViewer();
                reportLimitAreaViewe.onDismiss();
            }
        } else {
            if (requestCode == REQUEST_POI_FROM_REPORT_LIMIT_AREA
                    && resultCode == Activity.RESULT_OK) {
                // The cast assumes the returning page sent a ReportChoosePointPageData; any other
                // type throws ClassCastException.
                ReportChoosePointPage.ReportChoosePointPageData choosePointPageData =
                        (ReportChoosePointPage.ReportChoosePointPageData) data;
                if(choosePointPageData==null){
                    return;
                }
               // A null POI is skipped, but the width and height below are still checked.
               Poi poi = choosePointPageData.getPoiReturn();

                if (poi != null) {
                    LimitRegionEditViewer reportLimitAreaViewe =
                            (LimitRegionEditViewer) getViewer();
                    reportLimitAreaViewe.setSelectedPoi(poi);
                }
                // Forwarded when either dimension is non-zero: width 0 and height 480 still passes
                // (0, 480), while 0 and 0 leaves the viewer's photo size untouched.
                if(choosePointPageData.getLimitAreaWidth()!=0||choosePointPageData.getLimitAreaHeight()!=0){
                    ((LimitRegionEditViewer) getViewer()).setPhotoSize(choosePointPageData.getLimitAreaWidth(),
                            choosePointPageData.getLimitAreaHeight());
                }
            }
        }
    }

    @Override
    public LimitAreaPageData getPageData() {
        return (LimitAreaPageData) super.getPageData();
    }

    /**
     * Code 1 marks point-choosing results and code 2 photo results.
     */
    public static final int REQUEST_POI_FROM_REPORT_LIMIT_AREA = 1;
    public static final int REQUEST_PHOTO_FROM_REPORT_LIMIT_AREA = 2;

    public static class LimitAreaPageData extends PageData {
        public void setPoi(Poi poi) {
            // The key matches the one the other report edit pages use for their POI.
            getBundle().putSerializable("report_choose_point_result_for_poi",
                    poi);
        }

        public Poi getPoi() {
            return (Poi) getBundle().getSerializable("report_choose_point_result_for_poi");
        }
    }

    @Override
    public int getPageOrientation() {
        // With a highlighted route the page returns SCREEN_ORIENTATION_USER; otherwise the
        // superclass decides.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }

}
