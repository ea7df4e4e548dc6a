/*
 * Popup shown during navigation that offers one button per report category and passes the chosen
 * numeric category code to a PageChangeListener. Buttons are bound and map listeners registered in
 * appear only when the content view has changed. A map click listener dismisses the popup on a tap
 * unless isNeedUse() is true, and a last-location lookup recenters the map. View injection is
 * handed off to a listener that MapNaviReportViewerAspect creates on first use; the same aspect
 * fills successViewer after construction.
 */
package com.fenmerex.navi.viewer.map;

import android.view.View;
import android.view.ViewGroup;

import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PopupViewer;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportInfoBase;
import com.fenmerex.navi.util.session.PageChangeListener;

/**
 * 导航中上报View
 */
public class MapNaviReportViewer extends PopupViewer implements View.OnClickListener,InjectViewListener {
    /**
     * This raw-typed listener is built in the constructor and registered on the MapManager in
     * initMapListeners. It casts every event to MapEventInfo.
     */
    private Listener.GenericListener<com.ellaza.android.listener.MapClickEventInfo> navListener;
    /**
     * MapNaviReportViewerAspect fills this after construction when it is still null.
     */
    @ViewerInject ReportSuccessViewer successViewer;

    /**
     * Receives the category code. While it is null, category buttons have no effect and only back
     * does something.
     */
    PageChangeListener reportListener;

    private ViewGroup limitInfoButton;
    private ViewGroup limitAreaButton;
    private ViewGroup checkPointButton;
    private ViewGroup maintainPointButton;
    private ViewGroup tollStationButton;
    private ViewGroup violationPointButton;
    private ViewGroup backButton;
    private ViewGroup accidentButton,constructionButton,jamButton,dangerButton;

    private MapManager mapManager;
    private Poi selectedPoi;

    /**
     * Created in the constructor. returnToSuccessViewer does nothing while it is null.
     */
    ReportInfoBase reportInfo;

    private InjectViewListener injectListener;

    @Override
    public void injectView() {
        // The listener is created on the first call to either injection method and then reused.
        // aspectOf throws NoAspectBoundException if the aspect's static creation failed.
        if (injectListener == null) {
            injectListener = MapNaviReportViewerAspect.aspectOf().createViewListener(this);
        }
        injectListener.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (injectListener == null) {
            injectListener = MapNaviReportViewerAspect.aspectOf().createViewListener(this);
        }
        injectListener.injectViewToSubViewer();
    }

    public MapNaviReportViewer() {
        reportInfo = new ReportInfoBase();
        navListener = new Listener.GenericListener() {

            @Override
            public void onEvent(BaseEventInfo info) {
                // The cast assumes every event delivered here is a MapEventInfo; any other type
                // would throw ClassCastException.
                handleEvent((com.ellaza.android.listener.MapEventInfo) info);
            }

            public void handleEvent(com.ellaza.android.listener.MapEventInfo info) {
                // While isNeedUse() is true the event is ignored. Otherwise a click event
                // dismisses the popup, and any other event is ignored.
                if (isNeedUse()) {
                    return;
                }
                if (info.isClicked()) {
                    MapNaviReportViewer.this.dismiss();
                }
            }
        };
    }

    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdmap_navi_report_portrait;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_navi_report_land;
        // Two layouts: value holds the portrait layout and landContentViewId the landscape one.
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        // Binding and listener registration happen only on a content-view change, so repeated
        // appear calls with the same view do nothing.
        if (isViewChange()) {
            setupViews();
        }
    }

    private void setupViews() {
        bindButtons();
        initMapListeners();
    }

    private void bindButtons() {
        // Every id below must exist in both layouts, because each lookup result is used without a
        // null check. One click handler, this, serves all eleven buttons.
        View v = getContentView();
        backButton = (ViewGroup) v.findViewById(R.id.btn_back);
        limitInfoButton = (ViewGroup) v.findViewById(R.id.btn_limit_info);
        limitAreaButton = (ViewGroup) v.findViewById(R.id.btn_limit_area);
        checkPointButton = (ViewGroup) v.findViewById(R.id.btn_check_point);
        maintainPointButton = (ViewGroup) v.findViewById(R.id.btn_maintain_point);
        tollStationButton = (ViewGroup) v.findViewById(R.id.btn_toll_station);
        violationPointButton = (ViewGroup) v.findViewById(R.id.btn_violation_point);
        constructionButton = (ViewGroup) v.findViewById(R.id.btn_construction);
        jamButton = (ViewGroup) v.findViewById(R.id.btn_jam);
        dangerButton = (ViewGroup) v.findViewById(R.id.btn_danger);
        accidentButton = (ViewGroup) v.findViewById(R.id.btn_accident);

        backButton.setOnClickListener(this);
        limitInfoButton.setOnClickListener(this);
        limitAreaButton.setOnClickListener(this);
        checkPointButton.setOnClickListener(this);
        maintainPointButton.setOnClickListener(this);
        tollStationButton.setOnClickListener(this);
        violationPointButton.setOnClickListener(this);
        constructionButton.setOnClickListener(this);
        jamButton.setOnClickListener(this);
        dangerButton.setOnClickListener(this);
        accidentButton.setOnClickListener(this);
    }

    private void initMapListeners() {

        mapManager = MapManager.getInstance();
        mapManager.addMapClickListener(navListener);

        // The callback may arrive after appear returns. It centers the map on the received point
        // and keeps that Poi in selectedPoi.
        LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
            @Override
            public void onPoiReceived(Poi selectedPoi) {
                MapController2.InstanceHolder.INSTANCE.setMapCenter(selectedPoi.getPoint());
                MapNaviReportViewer.this.selectedPoi = selectedPoi;
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Back dismisses the popup. Every other button passes a fixed code through
        // dispatchReportType; for example, btn_toll_station gives 105, the same code
        // TollStationReportViewer sets on its report. An id not listed here has no effect.
        int id = v.getId();
        if (id == R.id.btn_back) {
            dismiss();
        } else if (id == R.id.btn_limit_info) {//车载限速
            dispatchReportType(102);
        } else if (id == R.id.btn_limit_area) {//连续限速
            dispatchReportType(103);
        } else if (id == R.id.btn_check_point) {//公路电子眼
            dispatchReportType(100);
        } else if (id == R.id.btn_maintain_point) {//道路养护
            dispatchReportType(104);
        } else if (id == R.id.btn_toll_station) {//高速收费站
            dispatchReportType(105);
        } else if (id == R.id.btn_violation_point) {//电子警察
            dispatchReportType(106);
        } else if (v.getId() == R.id.btn_construction) {//道路施工
            dispatchReportType(201);
        } else if (v.getId() == R.id.btn_jam) {//交通拥堵
            dispatchReportType(202);
        } else if (v.getId() == R.id.btn_danger) {//危险紧急
            dispatchReportType(203);
        } else if (v.getId() == R.id.btn_accident) {//交通事故
            dispatchReportType(200);
        }
    }

    private void dispatchReportType(int type) {

        // Without a listener, the code is dropped silently.
        if(reportListener!=null) {
            reportListener.onPageChanged(type);
        }

    }

    private void returnToSuccessViewer() {
        // Dismisses this popup first, then clears the success viewer's disappear flag before
        // showing it.
        if (reportInfo == null) {
            return;
        }
        dismiss();

        successViewer.setDisappear(false);
        successViewer.show();
    }

    public boolean isViewVisible() {
        // Requires a content view and only reads its current visibility.
        return getContentView().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onBackPressed() {
        // Dismisses this popup, forwards the back press to successViewer when one is present, and
        // returns true so the press counts as handled whatever successViewer returns.
        dismiss();
        if (successViewer != null) {
            successViewer.onBackPressed();
        }
        return true;
    }

    public PageChangeListener getReportListener() {
        return reportListener;
    }

    public void setReportListener(PageChangeListener reportListener) {
        this.reportListener = reportListener;
    }
}
