/*
 * Runs the jam report page, which shows its viewer outside full screen with a status bar matched
 * to the map's night style, and relays results from pages it launched back to that viewer. Request
 * code 1 expects data from the point-choosing page and hands any chosen POI to the viewer's
 * showPoi. Request code 2 expects no data and makes the viewer dismiss. Its page data carries a
 * serializable POI in the bundle, and orientation is left to the user while a route is
 * highlighted.
 */
package com.fenmerex.navi.page.report;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.report.JamReportViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

/**
 * 此类描述的是：反馈
 */
@PageSetting(value = JamReportViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true, through = true)
public class ReportJamPage  extends MainFragmentPage implements AnnotationMixin {

    private AnnotationMixin annotationMixin;

    @Override
    public Annotation getAnnotation(Class annotationClass) {
        if (annotationMixin == null) {
            // Fetched lazily and cached, so repeated annotation lookups reuse one mixin.
            annotationMixin = ReportJamPageAspect.aspectOf().mixinAnnotation(this);
        }
        return annotationMixin.getAnnotation(annotationClass);
    }

    @Override
    public void setTheme() {
        // Full screen is switched off first so that the status bar whose mode is set next stays
        // visible.
        setFullScreen(false);
        setStatusBar();
    }

    private void setStatusBar() {
        // The night-style flag is read at each call, so the status bar follows the map style as it
        // is when setTheme runs.
        StatusBarUtil.applyStatusBarMode(GlobalUtil.getMainActivity(), MapManager.getInstance().isNightStyle());
    }

    /**
     * Photo results arrive with no data and POI results arrive with data; each request code is
     * handled only on its own branch, and only when resultCode is RESULT_OK.
     */
    @Override
    public void onPageResult(int requestCode, int resultCode, PageData data) {
        // The superclass sees every result first, whatever its request and result codes.
        super.onPageResult(requestCode, resultCode, data);
        if (data == null) {
            if (requestCode ==REQUEST_PHOTO_FROM_REPORT_JAM && resultCode == Activity.RESULT_OK) {
                // The cast relies on the viewer being the JamReportViewer named in the page
                // annotation.
                JamReportViewer reportJamViewer = (JamReportViewer) getViewer();
                reportJamViewer.onDismiss();
            }
        } else {
            if (requestCode == REQUEST_POI_FROM_REPORT_JAM && resultCode == Activity.RESULT_OK) {
                // Only a ReportChoosePointPageData fits this cast; a null POI in it is ignored and
                // the viewer is left as it is.
                Poi poi = ((ReportChoosePointPage.ReportChoosePointPageData) data).getPoiReturn();
                if (poi != null) {
                    JamReportViewer reportJamViewer = (JamReportViewer) getViewer();
                    reportJamViewer.showPoi(poi);
                }
            }
        }
    }

    @Override
    public JamPageData getPageData() {
        return (JamPageData) super.getPageData();
    }

    /**
     * Codes 1 and 2 have the same meaning in the other report edit pages, but each page checks
     * only the results it receives itself.
     */
    public static final int REQUEST_POI_FROM_REPORT_JAM = 1;
    public static final int REQUEST_PHOTO_FROM_REPORT_JAM = 2;

    public static class JamPageData extends PageData {
        public void setPoi(Poi poi) {
            // The same bundle key holds the POI in the other report edit pages' data classes, so a
            // POI stored there reads back the same way.
            getBundle().putSerializable("report_choose_point_result_for_poi",
                    poi);
        }

        public Poi getPoi() {
            return (Poi) getBundle().getSerializable("report_choose_point_result_for_poi");
        }
    }

    @Override
    public int getPageOrientation() {
        // A highlighted route unlocks rotation; otherwise the superclass's orientation applies.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }

}
