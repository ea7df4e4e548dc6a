/*
 * Runs the maintenance-point report page, showing its viewer outside full screen with a status bar
 * matched to the map's night style, and forwarding results from launched pages to that viewer.
 * Request code 2 with no data makes the viewer dismiss. Request code 1 with data passes any chosen
 * POI to the viewer's showPoi. The viewer class named in the annotation is called
 * MaintainPointPage, and getViewer is cast to it. Page data keeps a serializable POI in the
 * bundle, and orientation is unlocked while a route is highlighted.
 */
package com.fenmerex.navi.page.report;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.report.MaintainPointPage;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

@PageSetting(value = MaintainPointPage.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true, through = true)
public class ReportMaintainPointPage  extends MainFragmentPage implements AnnotationMixin {

    private AnnotationMixin annotationMixin;

    @Override
    public Annotation getAnnotation(Class annotationClass) {
        if (annotationMixin == null) {
            // The mixin is created on the first lookup and reused afterwards.
            annotationMixin = ReportMaintainPointPageAspect.aspectOf().createMixin(this);
        }
        return annotationMixin.getAnnotation(annotationClass);
    }

    @Override
    public void setTheme() {
        // Full screen is turned off before the status bar mode is set, so the bar stays visible.
        setFullScreen(false);
        setStatusBar();

    }

    private void setStatusBar() {
        // Reads the night-style flag at call time, so the bar matches the current map style.
        StatusBarUtil.applyStatusBarMode(GlobalUtil.getMainActivity(), MapManager.getInstance().isNightStyle());
    }

    /**
     * Photo results are expected with no data and POI results with data; each is acted on only
     * when resultCode is RESULT_OK.
     */
    @Override
    public void onPageResult(int requestCode, int resultCode, PageData data) {
        // The superclass gets every result before the codes are checked.
        super.onPageResult(requestCode, resultCode, data);
        if (data == null) {
            if (requestCode == REQUEST_PHOTO_FROM_REPORT_MAINTAIN_POINT
                    && resultCode == Activity.RESULT_OK) {
                // The cast relies on the viewer being the MaintainPointPage class named in the
                // annotation.
                MaintainPointPage reportMaintainPointiewer =
                        (MaintainPointPage) getViewer();
                reportMaintainPointiewer.onDismiss();
            }
        } else {
            if (requestCode == REQUEST_POI_FROM_REPORT_MAINTAIN_POINT
                    && resultCode == Activity.RESULT_OK) {
                // Requires a ReportChoosePointPageData; a null POI leaves the viewer unchanged.
                Poi poi = ((ReportChoosePointPage.ReportChoosePointPageData) data).getPoiReturn();
                if (poi != null) {
                    MaintainPointPage reportMaintainPointiewer =
                            (MaintainPointPage) getViewer();
                    reportMaintainPointiewer.showPoi(poi);
                }
            }
        }
    }

    @Override
    public MaintainPointPageData getPageData() {
        return (MaintainPointPageData) super.getPageData();
    }

    /**
     * Code 1 is for point results and code 2 for photo results, matching the other report edit
     * pages.
     */
    public static final int REQUEST_POI_FROM_REPORT_MAINTAIN_POINT = 1;
    public static final int REQUEST_PHOTO_FROM_REPORT_MAINTAIN_POINT = 2;

    public static class MaintainPointPageData extends PageData {
        public void setPoi(Poi poi) {
            // Uses the same bundle key as the other report pages' POI data.
            getBundle().putSerializable
                    ("report_choose_point_result_for_poi",
                    poi);
        }

        public Poi getPoi() {
            return (Poi) getBundle().getSerializable("report_choose_point_result_for_poi");
        }
    }

    @Override
    public int getPageOrientation() {
        // A highlighted route yields SCREEN_ORIENTATION_USER; otherwise the superclass's
        // orientation is used.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }

}
