/*
 * Runs the limit-info report page, which shows its viewer outside full screen with a status bar
 * matched to the map's night style and passes results from launched pages to that viewer. A photo
 * result with no data dismisses the viewer. A point-choosing result with data gives any chosen POI
 * to the viewer's setPoi. Page data keeps a serializable POI in the bundle, and orientation is
 * unlocked while the navigation state reports a highlighted route.
 */
package com.fenmerex.navi.page.report;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.report.LimitInfoEditViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.lang.annotation.Annotation;

@PageSetting(value = LimitInfoEditViewer.class,
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
        transparent = true,
        through =true)
public class ReportLimitInfoPage  extends MainFragmentPage implements AnnotationMixin {
    private AnnotationMixin annotationMixin;

    @Override
    public Annotation getAnnotation(Class annotationClass) {
        if (annotationMixin == null) {
            // Unlike some sibling pages, the mixin here comes from the aspect's createMixin; it is
            // still built once and cached.
            annotationMixin =  ReportLimitInfoPageAspect.aspectOf().createMixin(this);
        }
        return annotationMixin.getAnnotation(annotationClass);
    }

    @Override
    public void setTheme() {
        // Full screen goes off before the status bar mode is applied, so the bar stays visible.
        setFullScreen(false);
        setStatusBar();
    }

    private void setStatusBar() {
        // The night-style flag is read each time this runs, so the bar matches the map style at
        // that moment.
        StatusBarUtil.applyStatusBarMode(GlobalUtil.getMainActivity(), MapManager.getInstance().isNightStyle());
    }

    /**
     * Only resultCode RESULT_OK is handled: a photo request with no data dismisses the viewer, and a POI
     * request with data passes on a non-null POI.
     */
    @Override
    public void onPageResult(int requestCode, int resultCode, PageData data) {
        // The superclass handles every result first, whatever its codes.
        super.onPageResult(requestCode, resultCode, data);
        if (data == null) {
            if (requestCode == REQUEST_PHOTO_FROM_REPORT_LIMIT_INFO &&
                    resultCode == Activity.RESULT_OK) {
                // The cast relies on the viewer being the LimitInfoEditViewer named in the
                // annotation.
                LimitInfoEditViewer reportLimitInfoViewer =
                        (LimitInfoEditViewer) getViewer();
                reportLimitInfoViewer.onDismiss();
            }
        } else {
            if (requestCode == REQUEST_POI_FROM_REPORT_LIMIT_INFO &&
                    resultCode == Activity.RESULT_OK
                    ) {

                // The cast requires a ReportChoosePointPageData; a null POI in it leaves the
                // viewer unchanged.
                Poi poi = ((ReportChoosePointPage.ReportChoosePointPageData) data).getPoiReturn();
                if (poi != null) {
                    LimitInfoEditViewer reportLimitInfoViewer =
                            (LimitInfoEditViewer) getViewer();
                    reportLimitInfoViewer.setPoi(poi);
                }
            }
        }
    }

    @Override
    public LimitInfoPageData getPageData() {
        return (LimitInfoPageData) super.getPageData();
    }

    /**
     * Code 1 is for POI results and code 2 for photo results, as in the other report edit pages.
     */
    public static final int REQUEST_POI_FROM_REPORT_LIMIT_INFO = 1;
    public static final int REQUEST_PHOTO_FROM_REPORT_LIMIT_INFO = 2;

    public static class LimitInfoPageData extends PageData {
        public void setPoi(Poi poi) {
            // Stored as Serializable under the key the other report edit pages share.
            getBundle().putSerializable("report_choose_point_result_for_poi",
                    poi);
        }

        public Poi getPoi() {
            return (Poi) getBundle().getSerializable("report_choose_point_result_for_poi");
        }
    }

    @Override
    public int getPageOrientation() {
        // A highlighted route makes this SCREEN_ORIENTATION_USER; otherwise the superclass's value
        // applies.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }
}
